/*
 * Builds SpannableString notices in which one or more substrings act as links. Each link range
 * gets two spans: a ClickableSpan that runs a callback, and an UnderlineSpan subclass that paints
 * the text in R.color.colorPrimary with the underline turned off. The getClickSpan variants fill a
 * string resource's %s placeholders and, by default, open WebActivity with a URL. The list
 * variants wrap each HtmlProtocolResp name in 《》 through getProtocolItemTitle and report the
 * tapped item's list index. Link ranges are found afterwards by searching the finished text with
 * indexOf, so each link is placed at the first occurrence of its text.
 */
package com.telmelin.ent.app.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import com.daldemex.ent.app.core.model.HtmlProtocolResp
import com.telmelin.ent.app.R
import com.telmelin.ent.app.view.activity.WebActivity

/**
 * Stateless object; each call reads its strings and colour from the application context it is
 * given.
 */
object SpanUtil {
    /**
     * allTextId must hold one %s placeholder. clickTextId may be a string resource id (Int) or
     * literal text (String); any other type becomes an empty link text. The default clickAction
     * does nothing when clickUrl is blank.
     */
    fun getClickSpan(
        context: Context, allTextId: Int, clickTextId: Any, clickUrl: String,
        clickAction: (String) -> Unit =
            { if (clickUrl.isNotBlank()) WebActivity.start(context, clickUrl) }
    ): CharSequence {
        // Resource lookups and the span colour go through the application context; only the
        // default clickAction lambda uses the caller's context.
        val applicationContext = context.applicationContext
        val allTextRes = applicationContext.getString(allTextId)
        val clickRes = when (clickTextId) {
            is Int -> {
                applicationContext.getString(clickTextId)
            }
            is String -> {
                clickTextId
            }
            else -> {
                ""
            }
        }
        // Example: a resource "Agree to %s" with clickRes "Terms" gives "Agree to Terms". indexOf
        // then returns 9 and the link covers [9, 14).
        val allText = String.format(allTextRes, clickRes)
        return SpannableString(allText).apply {
            // indexOf finds the first match, so the span lands on an earlier copy if the
            // surrounding text also contains the link text. An empty clickRes gives start 0 and a
            // zero-length range.
            val clickStart = allText.indexOf(clickRes)
            val clickEnd = clickStart + clickRes.length
            setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    clickAction(clickUrl)
                }
            }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Overriding updateDrawState in this UnderlineSpan subclass sets the link colour and
            // clears the underline flag instead of underlining.
            setSpan(object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = (applicationContext.resources.getColor(R.color.colorPrimary))
                    ds.isUnderlineText = false
                }
            }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Two-link form: allTextId needs two %s placeholders, filled in order with the clickTextId and
     * clickUserService strings. Each link has its own URL and action, and each default action
     * ignores a blank URL. Because clickUserService follows defaulted parameters, positional calls
     * must also pass clickAction, or use named arguments.
     */
    fun getClickSpan(
        context: Context, allTextId: Int, clickTextId: Int, clickUrl: String,
        clickAction: (String) -> Unit =
            { if (clickUrl.isNotBlank()) WebActivity.start(context, clickUrl) },
        clickUserService: Int, clickUserServiceUrl: String,
        clickUserServiceAction: (String) -> Unit =
            { if (clickUserServiceUrl.isNotBlank()) WebActivity.start(context, clickUserServiceUrl) }
    ): CharSequence {
        val applicationContext = context.applicationContext
        val allTextRes = applicationContext.getString(allTextId)
        val clickRes = applicationContext.getString(clickTextId)
        val clickUserServiceRes = applicationContext.getString(clickUserService)
        val allText = String.format(allTextRes, clickRes, clickUserServiceRes)
        return SpannableString(allText).apply {
            val clickStart = allText.indexOf(clickRes)
            val clickEnd = clickStart + clickRes.length
            setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    clickAction(clickUrl)
                }
            }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = (applicationContext.resources.getColor(R.color.colorPrimary))
                    ds.isUnderlineText = false
                }
            }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // This range is searched from the start of the text, not after the first link. If the
            // second link text equals or appears inside the first one, the two ranges overlap.
            val clickUserServiceStart = allText.indexOf(clickUserServiceRes)
            val clickUserServiceEnd = clickUserServiceStart + clickUserServiceRes.length
            setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    clickUserServiceAction(clickUserServiceUrl)
                }
            }, clickUserServiceStart, clickUserServiceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = (applicationContext.resources.getColor(R.color.colorPrimary))
                    ds.isUnderlineText = false
                }
            }, clickUserServiceStart, clickUserServiceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Handles only lists of one or two items and builds the sentence from a literal format rather
     * than the resource. Tapping a link passes its list position (0 or 1) to clickAction.
     */
    fun getClickSpanList(
        context: Context, allTextId: Int,
        list: List<HtmlProtocolResp>, clickAction: (Int) -> Unit = {}
    ): CharSequence? {
        val applicationContext = context.applicationContext
        val allTextRes = applicationContext.getString(allTextId)
        if (list.size == 1) {
            // A name that already contains both 《 and 》 is kept as it is; otherwise it is wrapped,
            // so "Privacy" becomes "《Privacy》".
            val item1 =
                if (list[0].protocolName.contains("《") && list[0].protocolName.contains("》")) {
                    list[0].protocolName
                } else {
                    "《" + list[0].protocolName + "》"
                }
            val allText = String.format("已阅读并同意 %s", item1)
            return SpannableString(allText).apply {
                val clickStart = allText.indexOf(item1)
                val clickEnd = clickStart + item1.length
                setSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        clickAction(0)
                    }
                }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(object : UnderlineSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = (applicationContext.resources.getColor(R.color.colorPrimary))
                        ds.isUnderlineText = false
                    }
                }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else if (list.size == 2) {
            val item1 =
                if (list[0].protocolName.contains("《") && list[0].protocolName.contains("》")) {
                    list[0].protocolName
                } else {
                    "《" + list[0].protocolName + "》"
                }
            val item2 =
                if (list[1].protocolName.contains("《") && list[1].protocolName.contains("》")) {
                    list[1].protocolName
                } else {
                    "《" + list[1].protocolName + "》"
                }
            // Both titles are placed into one literal format string, item1 before item2.
            val allText = String.format("已阅读并同意 %s和 %s", item1, item2)
            return SpannableString(allText).apply {
                val clickStart = allText.indexOf(item1)
                val clickEnd = clickStart + item1.length
                setSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        clickAction(0)
                    }
                }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(object : UnderlineSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = (applicationContext.resources.getColor(R.color.colorPrimary))
                        ds.isUnderlineText = false
                    }
                }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // If item2 equals item1, indexOf returns the first title's position again, and
                // both click spans cover the same range.
                val clickStart2 = allText.indexOf(item2)
                val clickEnd2 = clickStart2 + item2.length
                setSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        clickAction(1)
                    }
                }, clickStart2, clickEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(object : UnderlineSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = (applicationContext.resources.getColor(R.color.colorPrimary))
                        ds.isUnderlineText = false
                    }
                }, clickStart2, clickEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Empty lists and lists of three or more items reach this point and produce null.
        return null
    }

    /**
     * Works for any list size. The text comes from buildProtocolRawText, and getProtocolItemTitle
     * recomputes the same titles so indexOf can find them. An empty list yields only the prefix
     * with no spans.
     */
    fun getClickSpanListAll(
        context: Context, allTextId: Int,
        list: List<HtmlProtocolResp>, clickAction: (Int) -> Unit = {}
    ): CharSequence {
        val applicationContext = context.applicationContext
        val allText = buildProtocolRawText(list)
        return SpannableString(allText).apply {
            // The index handed to clickAction is the item's position in list, whichever title was
            // tapped.
            list.forEachIndexed { index, item ->
                val protocolTitle = getProtocolItemTitle(item)
                val clickStart = allText.indexOf(protocolTitle)
                val clickEnd = clickStart + protocolTitle.length
                setSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        clickAction(index)
                        Log.i("TAG", "sdff==")
                    }
                }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(object : UnderlineSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = (applicationContext.resources.getColor(R.color.colorPrimary))
                        ds.isUnderlineText = false
                    }
                }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        }
    }

    // Joins the titles as 《A》、《B》和 《C》
    private fun buildProtocolRawText(list: List<HtmlProtocolResp>): String {
        // With two items, A and B, index 0 is appended bare and index 1, being last, gets the "和 "
        // prefix, giving the prefix followed by 《A》和 《B》.
        val content = StringBuilder("已阅读并同意:").apply {
            list.forEachIndexed { index, item ->
                val title = getProtocolItemTitle(item)
                // Checked first because for a single item index 0 is also the last index, and
                // would otherwise get the "和 " prefix.
                if (list.size == 1) {
                    append(title)
                } else if (index != list.size - 1) {
                    if (index == 0) {
                        append(title)
                    } else {
                        append("、$title")
                    }
                } else {
                    append("和 $title")
                }
            }
        }
        return content.toString()
    }

    /**
     * The check only asks whether both brackets appear somewhere, not at the ends, so "a《b》" is
     * returned unchanged. An empty name becomes "《》".
     */
    private fun getProtocolItemTitle(item: HtmlProtocolResp): String {
        return if (item.protocolName.contains("《") && item.protocolName.contains("》")) {
            item.protocolName
        } else "《" + item.protocolName + "》"
    }

}
