/*
 * AppCompat base for the main and privacy screens; adds nothing.
 */
package com.belvetec.ang.ui

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity()
