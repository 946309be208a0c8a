/*
 * Shows a full-width tooltip pinned to the top of the window just below the toolbar, with its
 * arrow shifted sideways to sit under an anchor view. show reads the anchor's screen position and
 * stores the toolbar height and the anchor's centre as arguments. onCreateView places the arrow,
 * and onStart sizes and positions the window. Tapping add opens the widget picker and closes the
 * tooltip.
 */
package org.cylavo.cleaner.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import org.cylavo.cleaner.activities.WidgetChoiceActivity
import org.cylavo.cleaner.databinding.DialogWidgetTooltipBinding
import splitties.fragmentargs.arg

/**
 * A tooltip just under the toolbar whose arrow points at the toolbar's widgets button.
 */
class WidgetToolTipDialog : DialogFragment() {

    private var toolbarHeight by arg<Int>()
    // Horizontal centre of the anchor on screen, in px.
    private var anchorCenterX by arg<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogWidgetTooltipBinding.inflate(inflater, container, false)
        // Posted because the arrow's width is 0 until layout. For example, an anchor centre of 540
        // px and an arrow 40 px wide give translationX 520, so the middle of the arrow lands at
        // 540.
        binding.arrow.post { binding.arrow.translationX = anchorCenterX - binding.arrow.width / 2f }
        binding.add.setOnClickListener {
            startActivity(Intent(requireContext(), WidgetChoiceActivity::class.java))
            dismiss()
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A transparent background drops the default insets, so x positions match the screen.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.TOP)
            // With TOP gravity, y is the offset from the top, so the window's top edge sits
            // toolbarHeight px down, just under the toolbar.
            attributes = attributes.apply { y = toolbarHeight }
        }
    }

    companion object {
        fun show(fm: FragmentManager, toolbarHeight: Int, anchor: View) {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            WidgetToolTipDialog().apply {
                this.toolbarHeight = toolbarHeight
                // For example, an anchor whose left edge is at 900 px and which is 96 px wide
                // gives a centre of 948.
                anchorCenterX = location[0] + anchor.width / 2
            }.show(fm, "widget_tooltip_dialog")
        }
    }
}
