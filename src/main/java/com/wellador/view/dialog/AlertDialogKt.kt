package com.wellador.view.dialog
