/*
 * Shows the privacy notice. The link button hands the policy address to an app that views it.
 * Continue records acceptance in the default shared preferences, opens the main screen and
 * finishes this one, so back does not return here.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.belvetec.ang.databinding.ActivityPrivacyBinding

class PrivacyActivity : BaseActivity() {
    private lateinit var binding: ActivityPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonContinue.setOnClickListener {
            Bralavio.setPrivacyAccepted(PreferenceManager.getDefaultSharedPreferences(this), true)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        binding.buttonLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Bralavio.privacyPolicyLink)))
        }
    }
}
