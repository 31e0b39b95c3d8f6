/*
 * Shows the privacy policy string in the shared fragment_info layout by setting its tvInfo text.
 */
package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.milerix.iti.R

/**
 * The drawer's privacy policy page.
 */
class PrivacyPolicyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, since the fragment's host adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_info, container, false)
        view.findViewById<TextView>(R.id.tvInfo).setText(R.string.privacy_policy_text)
        return view
    }
}
