/*
 * Declares an empty class with no fields or members.
 */
package com.wellador.base.model

class LoginEvent
