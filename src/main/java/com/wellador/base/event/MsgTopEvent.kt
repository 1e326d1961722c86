/*
 * Declares an empty class whose instances carry no data or behavior.
 */
package com.wellador.base.event

class MsgTopEvent {
}
