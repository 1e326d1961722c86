package com.wellador.base.component.model

/**
 * The same amount helper as the secure package's, under the name the red-packet screen imports.
 */
typealias Money = com.wellador.base.utils.secure.Money
