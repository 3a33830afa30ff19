package com.teldafen.anchortask.ui.viewbinder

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

/**
 * ActivityTaskViewBinder and FanclubTaskViewBinder reuse this unchanged, with one item layout.
 */
open class BaseTaskViewBinder : ItemViewBinder<TaskInfo, BaseTaskViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.live_task_activity_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TaskInfo) {
        //是否完成
        holder.flagDone.visibility = if (item.status == 0) View.INVISIBLE else View.VISIBLE
        //进度
        holder.progress.text = item.progressText
        //名称与经验
        val itemName = item.name?.split('|')?.let {
            it.getOrNull(1) ?: it.getOrNull(0)
        }
        holder.name.text = holder.itemView.resources.getString(R.string.live_task_item_name, itemName, item.exp)
        //icon
        Glide.with(holder.itemView)
                .load(item.image)
                .apply {
                    // Any non-zero status greys the icon, matching the done flag.
                    if (item.status != 0) {
                        apply(RequestOptions().transform(GrayscaleTransformation()))
                    }
                }
                .into(holder.icon)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val flagDone: ImageView = itemView.findViewById<View>(R.id.iv_item_flag_done) as ImageView
        internal val icon: ImageView = itemView.findViewById<View>(R.id.iv_item_icon) as ImageView
        internal val progress: TextView = itemView.findViewById<View>(R.id.tv_item_progress) as TextView
        internal val name: TextView = itemView.findViewById<View>(R.id.tv_item_name) as TextView
    }
}
