/*
 * An empty class with no state; instances compare by identity.
 */
package com.wellador.base.component.model

class Friend
