/*
 * Adapter for the reply list. The row count comes from the fragment's dataModel, and each row is
 * filled from the ReplyItem at its position: user, the reply_to_me prefix followed by the comment,
 * show time, an avatar and a thumbnail. The images load through the fragment's image options and
 * failure listeners. getItem and getItemId return null and 0, so item lookups through the list
 * carry no data and callers must read dataModel directly.
 */
package com.lanrimex.lepai.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.ReplyItem;
import com.lanrimex.lepai.widget.ViewTagHolder;

final class ReplyListAdapter extends BaseAdapter
{

    final ReplyListFragment adapterFragment;

    ReplyListAdapter(ReplyListFragment replylistfragment)
    {
        adapterFragment = replylistfragment;
    }

    @Override
    public final int getCount()
    {
        // dataModel must be set whenever the list asks for the count, including the first layout.
        return adapterFragment.dataModel.getItemCount();
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        ReplyViewHolder viewholder;
        // New rows store the holder inside a ViewTagHolder together with the expandable view;
        // recycled rows read it back from the same tag.
        if(view == null)
        {
            ViewTagHolder tag = new ViewTagHolder();
            viewholder = new ReplyViewHolder(adapterFragment);
            view = LayoutInflater.from(adapterFragment.context).inflate(R.layout.all_reply_list_item, null);
            viewholder.avatarView = (ImageView)view.findViewById(R.id.avatar);
            viewholder.nickNameView = (TextView)view.findViewById(R.id.nick_name);
            viewholder.contentView = (TextView)view.findViewById(R.id.content);
            viewholder.createTimeView = (TextView)view.findViewById(R.id.create_time);
            viewholder.miniPhotoView = (ImageView)view.findViewById(R.id.mini_photo);
            tag.setHolder(viewholder);
            tag.setView(view.findViewById(R.id.expandable));
            view.setTag(tag);
        }
        else
        {
            viewholder = (ReplyViewHolder)
                ((ViewTagHolder)view.getTag()).getHolder();
        }
        // The cast requires dataModel to hold ReplyItem objects at every position up to
        // getCount().
        ReplyItem replyitem = (ReplyItem)adapterFragment.dataModel.getItem(position);
        viewholder.nickNameView.setText(replyitem.getUser());
        // E.g. the reply_to_me text followed directly by the comment; no separator is added
        // between them.
        viewholder.contentView.setText((new StringBuilder(String.valueOf(adapterFragment.context.getResources().getString(R.string.reply_to_me)))).append(replyitem.getComment()).toString());
        viewholder.createTimeView.setText(replyitem.getShowTime());
        com.nostra13.universalimageloader.core.ImageLoader imageloader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The avatar uses headOptions, which shows default_head while loading and for an empty
        // URI, together with the head failure listener; the thumbnail below uses imageOptions and
        // the image listener.
        imageloader.displayImage(replyitem.getAvatar(), viewholder.avatarView, adapterFragment.headOptions, adapterFragment.selfTimerHeadListener);
        imageloader.displayImage(replyitem.getThumbnailUrl(), viewholder.miniPhotoView, adapterFragment.imageOptions, adapterFragment.selfTimerImageListener);
        return view;
    }
}
