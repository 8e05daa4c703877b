package com.belvetec.ang.ui

import android.os.Bundle
import com.belvetec.ang.databinding.NavViewBinding
import com.bralavio.v2ray.ang

/**
 * PrivacyActivity opens this screen once the privacy policy is accepted.
 */
class MainActivity : BaseActivity() {
    private lateinit var binding: NavViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NavViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Fetches the remote message and shows it as a dialog.
        ang(this)
    }
}
