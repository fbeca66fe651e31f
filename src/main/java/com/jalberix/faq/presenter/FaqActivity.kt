/*
 * Hosts the FAQ screens in one container. A fresh start shows a list fragment, and openFaq pushes
 * detail fragments onto the back stack. Email address, subject, body and a document URL come from
 * intent extras and are used by the public sendEmail and openDocumentUrl. contentFragment and
 * showToolbar are saved to the bundle and restored in onCreate. isInBackground is kept by onStart
 * and onStop and read in onActivityResult. Together they decide whether onResume swaps in
 * EmailSentFragment after the mail chooser returns. A SharedPreferences flag runs
 * FaqStartup.onFirstStart once.
 */
package com.jalberix.faq.presenter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import fragments.EmailSentFragment
import fragments.FaqDetailFragment
import fragments.FaqListFragment
import model.Faq
import resources.Ids
import resources.Layouts
import resources.Strings
import startup.FaqStartup

class FaqActivity : AppCompatActivity() {

    /**
     * The fragment treated as current content. It is force-unwrapped when saved, so it must be set
     * by the time onSaveInstanceState runs.
     */
    private var contentFragment: Fragment? = null
    /**
     * True between onStop and the next onStart.
     */
    private var isInBackground = false
    /**
     * Set in onActivityResult when the mail chooser returns to a stopped activity, and checked in
     * onResume.
     */
    private var showContentOnResume = false
    /**
     * Saved under KEY_SHOW_TOOLBAR, so a recreated activity keeps the toolbar hidden.
     */
    private var showToolbar = true
    /**
     * These four fields are filled by readIntentExtras. Each keeps its empty default when its
     * extra is absent or null.
     */
    private var emailAddress: String = ""
    private var emailSubject: String = ""
    private var emailBody: String = ""
    private var documentUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.faqActivity)
        setupToolbar()
        readIntentExtras()

        // On recreation the saved fragment and toolbar state come from the bundle. On a fresh
        // start a new list fragment is made.
        contentFragment = if (savedInstanceState != null) {
            showToolbar = savedInstanceState.getBoolean(KEY_SHOW_TOOLBAR)
            if (!showToolbar) supportActionBar?.hide()
            supportFragmentManager.getFragment(savedInstanceState, KEY_SAVED_FRAGMENT)
        } else {
            val preferences: SharedPreferences? = getSharedPreferences(PREFERENCES, MODE_PRIVATE)
            // The flag defaults to true when unset, so onFirstStart runs only until false has been
            // stored here.
            if (preferences?.getBoolean(PREF_FIRST_START, true) == true) {
                FaqStartup.onFirstStart()
                preferences.edit().putBoolean(PREF_FIRST_START, false).apply()
            }
            FaqListFragment()
        }
        // A restored fragment is already attached or kept on the back stack, so it is not added to
        // the container a second time.
        if (contentFragment!!.isAdded) {
            supportFragmentManager.beginTransaction().show(contentFragment!!).commit()
        } else if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(Ids.fragmentContainer, contentFragment!!).commit()
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(Ids.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // The Up arrow goes through onSupportNavigateUp to onBackPressed. That pops a detail
        // fragment or leaves the activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun readIntentExtras() {
        if (intent.hasExtra(EXTRA_EMAIL)) {
            emailAddress = intent.getStringExtra(EXTRA_EMAIL) ?: ""
        }
        if (intent.hasExtra(EXTRA_EMAIL_SUBJECT)) {
            emailSubject = intent.getStringExtra(EXTRA_EMAIL_SUBJECT) ?: ""
        }
        if (intent.hasExtra(EXTRA_EMAIL_BODY)) {
            emailBody = intent.getStringExtra(EXTRA_EMAIL_BODY) ?: ""
        }
        if (intent.hasExtra(EXTRA_DOC_URL)) {
            documentUrl = intent.getStringExtra(EXTRA_DOC_URL) ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the fragment reference through the fragment manager, so onCreate can get it back
        // with the same key.
        supportFragmentManager.putFragment(outState, KEY_SAVED_FRAGMENT, contentFragment!!)
        outState.putBoolean(KEY_SHOW_TOOLBAR, showToolbar)
    }

    override fun onStart() {
        super.onStart()
        isInBackground = false
    }

    override fun onStop() {
        super.onStop()
        isInBackground = true
    }

    // Once the mail chooser has returned while the activity was stopped, show the follow-up screen without toolbar
    override fun onResume() {
        super.onResume()
        if (showContentOnResume) {
            showToolbar = false
            // Because showToolbar is also false, onSaveInstanceState keeps the toolbar hidden
            // after recreation.
            supportActionBar?.hide()
            contentFragment = EmailSentFragment()
            // Replace removes whatever is in the container. The new fragment is kept in
            // contentFragment so it is the one saved.
            supportFragmentManager.beginTransaction().replace(Ids.fragmentContainer, contentFragment!!).commit()
        }
    }

    fun openDocumentUrl() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(documentUrl)))
        } catch (e: Exception) {
            // Any failure, including no app that can view the URL, is printed and otherwise
            // ignored.
            e.printStackTrace()
        }
    }

    fun sendEmail() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // Each part is percent-encoded so that characters such as & or ? in the subject or
            // body do not split the mailto query. For example, subject A&B becomes A%26B.
            data = Uri.parse(
                "mailto:" + Uri.encode(emailAddress) +
                        "?subject=" + Uri.encode(emailSubject) +
                        "&body=" + Uri.encode(emailBody)
            )
        }
        try {
            // Started for a result under REQ_SEND_EMAIL, so onActivityResult can tell this return
            // from others.
            startActivityForResult(Intent.createChooser(intent, getString(Strings.emailChooserTitle)), REQ_SEND_EMAIL)
        } catch (e: ActivityNotFoundException) {
            // Shown when no activity can handle the chooser intent.
            Toast.makeText(this, getString(Strings.emailAppNotFound), Toast.LENGTH_LONG).show()
        }
    }

    fun openFaq(faq: Faq) {
        val fragment: FaqDetailFragment = FaqDetailFragment.newInstance(faq)
        // Adding to the back stack lets Back return to the fragment shown before.
        supportFragmentManager.beginTransaction()
            .replace(Ids.fragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and having been stopped decide this. resultCode and data are not
        // consulted.
        if (requestCode == REQ_SEND_EMAIL && isInBackground) {
            showContentOnResume = true
            showToolbar = false
        }
    }

    companion object {
        private const val PREFERENCES = "faq_preferences"
        private const val PREF_FIRST_START = "pref_first_start"

        /**
         * Request code that ties the chooser's result back to sendEmail.
         */
        private const val REQ_SEND_EMAIL = 0x1

        const val EXTRA_EMAIL = "EXTRA_EMAIL"
        const val EXTRA_EMAIL_SUBJECT = "EXTRA_EMAIL_SUBJECT"
        const val EXTRA_EMAIL_BODY = "EXTRA_EMAIL_BODY"
        const val EXTRA_DOC_URL = "EXTRA_DOC_URL"

        private const val KEY_SAVED_FRAGMENT = "KEY_SAVED_FRAGMENT"
        private const val KEY_SHOW_TOOLBAR = "KEY_SHOW_TOOLBAR"
    }
}
