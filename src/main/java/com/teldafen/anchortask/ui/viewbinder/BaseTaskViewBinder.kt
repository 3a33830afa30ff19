/*
 * Binds a TaskInfo to one row of a MultiType RecyclerView list. onCreateViewHolder inflates the
 * row layout, and ViewHolder looks up its child views once per row. onBindViewHolder then fills
 * the star label, the done flag, the progress text, the name with exp, and the Glide-loaded icon.
 * It finishes by applying a background, badge and text colour from the schemes array, chosen by
 * the item's star level.
 */
package com.teldafen.anchortask.ui.viewbinder

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldafen.anchortask.R
import com.teldafen.anchortask.dto.TaskInfo
import jp.wasabeef.glide.transformations.GrayscaleTransformation
import me.drakeet.multitype.ItemViewBinder

open class BaseTaskViewBinder : ItemViewBinder<TaskInfo, BaseTaskViewBinder.ViewHolder>() {
    /**
     * Each findViewById result is cast to a non-null type, so a layout that lacks one of these ids
     * fails here, when the holder is built.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val bg: View = itemView.findViewById<View>(R.id.rl_item_bg) as View
        internal val flagDone: ImageView = itemView.findViewById<View>(R.id.iv_item_flag_done) as ImageView
        internal val flagStar: TextView = itemView.findViewById<View>(R.id.tv_item_flag_star) as TextView

        internal val icon: ImageView = itemView.findViewById<View>(R.id.iv_item_icon) as ImageView

        internal val progress: TextView = itemView.findViewById<View>(R.id.tv_item_progress) as TextView
        internal val name: TextView = itemView.findViewById<View>(R.id.tv_item_name) as TextView
    }

    private class Scheme(@DrawableRes val background: Int,
                         @DrawableRes val starBackground: Int,
                         @ColorRes val textColor: Int)

    /**
     * Indexed by TaskInfo.star, so levels 0 to 3 each have one entry. Level 0 has no star badge
     * (0) and no mark text.
     */
    private val schemes = arrayOf(
            Scheme(R.drawable.live_task_bg_lv0, 0, R.color.live_task_name_color_lv0),
            Scheme(R.drawable.live_task_bg_lv1, R.drawable.live_task_star_lv1, R.color.live_task_name_color_lv1),
            Scheme(R.drawable.live_task_bg_lv2, R.drawable.live_task_star_lv2, R.color.live_task_name_color_lv2),
            Scheme(R.drawable.live_task_bg_lv3, R.drawable.live_task_star_lv3, R.color.live_task_name_color_lv3)
    )

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.live_task_activity_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TaskInfo) {
        // Bind star flag
        //noinspection Duplicates
        holder.flagStar.text = when(item.star) {
            // Only stars 1 to 3 get a label; any other value sets the text to null, which clears
            // the text on a reused row.
            1 -> holder.itemView.resources.getString(R.string.live_task_mark_lv1)
            2 -> holder.itemView.resources.getString(R.string.live_task_mark_lv2)
            3 -> holder.itemView.resources.getString(R.string.live_task_mark_lv3)
            else -> null
        }

        // Bind done flag (visibility)
        holder.flagDone.visibility = if (item.status == 0) View.INVISIBLE else View.VISIBLE

        // Bind progress text
        holder.progress.text = item.progressText

        // Bind name and exp text, name may be split by '|', the part after it is preferred
        val name = item.name?.split('|')?.run {
            // The second part wins if present: "a|b" gives "b", "a" gives "a", and "|" gives ""
            // because the empty second part is not null. A null name stays null.
            getOrNull(1) ?: getOrNull(0)
        }
        holder.name.text = holder.itemView.resources.getString(R.string.live_task_item_name, name, item.exp)

        // Bind icon
        val glider = Glide.with(holder.itemView)
                .load(item.image)
        // Uses the same status test as the done flag, so finished tasks show a grey icon.
        if (item.status != 0) {
            glider.apply(RequestOptions().transform(GrayscaleTransformation()))
        }
        // The grayscale option is set before into() starts the load.
        glider.into(holder.icon)

        // Bind schemes
        schemes.getOrNull(item.star)?.let {
            // Runs only when star is 0 to 3; otherwise getOrNull returns null and none of these
            // views are changed.
            holder.bg.setBackgroundResource(it.background)
            // A starBackground of 0 means no badge, so the badge is hidden.
            if (it.starBackground != 0) {
                holder.flagStar.setBackgroundResource(it.starBackground)
                holder.flagStar.visibility = View.VISIBLE
            } else {
                holder.flagStar.visibility = View.GONE
            }
            holder.name.setTextColor(holder.itemView.resources.getColor(it.textColor))
        }
    }
}
