/*
 * Loads icons from URLs into an image view through Glide, tying each request to this view so that
 * a new load or a clear replaces the previous one. setIcon and its aliases add a placeholder and a
 * square size override; setIconUrl loads at the view's own size with no placeholder.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** Image view for unit, notification and item icons: loads the icon from its URL with Glide. */
open class IconImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Loads the icon at [url]; a blank URL clears the view. */
    fun setIconUrl(url: String?) {
        if (url.isNullOrBlank()) {
            // Clearing the pending Glide request first keeps a slow earlier load from filling the
            // view after it has been emptied.
            Glide.with(this).clear(this)
            setImageDrawable(null)
            return
        }
        Glide.with(this).load(url).into(this)
    }

    /** Loads the icon at [url] at [size] px, showing [placeholder] until it comes and when it fails. */
    fun setIcon(url: String?, @DrawableRes placeholder: Int, size: Int) {
        if (url.isNullOrBlank()) {
            Glide.with(this).clear(this)
            setImageResource(placeholder)
            return
        }
        Glide.with(this).load(url).placeholder(placeholder).error(placeholder).override(size).into(this)
    }

    /**
     * loadIcon, loadImage and setImage all make the same call as setIcon.
     */
    fun loadIcon(url: String?, @DrawableRes placeholder: Int, size: Int) = setIcon(url, placeholder, size)
    fun loadImage(url: String?, @DrawableRes placeholder: Int, size: Int) = setIcon(url, placeholder, size)
    fun setImage(url: String?, @DrawableRes placeholder: Int, size: Int) = setIcon(url, placeholder, size)
}
