/*
 * Shows the contact text in the shared fragment_info layout by inflating it and setting its tvInfo
 * text from a string resource.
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
 * The drawer's contact page: how to reach the app's makers.
 */
class ContactFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment's host adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.fragment_info, container, false)
        view.findViewById<TextView>(R.id.tvInfo).setText(R.string.contact_text)
        return view
    }
}
