/*
 * Feeds the comment list. Row 0 is always the fragment's headline layout, and each later row shows
 * comment position - 1 of fragment.dataModel. Each row's tag is a CommentViewHolder:
 * bindCommentView fills a newly inflated line and updateCommentView rebinds a recycled one.
 */
package com.lanrimex.lepai.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lanrimex.lepai.R;

final class CommentAdapter extends BaseAdapter
{
    final PhotoDetailFragment fragment;
    
    CommentAdapter(PhotoDetailFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public final int getCount()
    {
        // The extra row is the header, so with no comments the count is 1, and with 3 comments
        // rows 1 to 3 show comments 0 to 2.
        return 1 + fragment.dataModel.getItemCount();
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        CommentViewHolder commentviewholder;
        if(view == null)
        {
            commentviewholder = new CommentViewHolder(fragment);
            if(position == 0)
            {
                // The header is one shared instance and is never inflated. Its holder is flagged
                // so a recycled view can be told apart from a comment line.
                view = fragment.headlineLayout;
                commentviewholder.isHeader = true;
                commentviewholder.nickView = null;
                commentviewholder.contentView = null;
                commentviewholder.avatarView = null;
            } else
            {
                view = LayoutInflater.from(fragment.context).inflate(R.layout.photo_detail_commentline, null);
                fragment.bindCommentView((LinearLayout)view, commentviewholder, position - 1);
            }
            view.setTag(commentviewholder);
        } else
        if(position == 0)
        {
            // Position 0 ignores the offered view.
            view = fragment.headlineLayout;
        } else
        {
            commentviewholder = (CommentViewHolder)view.getTag();
            // A recycled header cannot serve as a comment line, so a new line and holder are built
            // for this position instead.
            if(commentviewholder.isHeader)
            {
                LinearLayout commentLine = (LinearLayout)LayoutInflater.from(fragment.context).inflate(R.layout.photo_detail_commentline, null);
                CommentViewHolder lineHolder = new CommentViewHolder(fragment);
                fragment.bindCommentView(commentLine, lineHolder, position - 1);
                view = commentLine;
                commentviewholder = lineHolder;
            } else
            {
                // A recycled comment row keeps its holder and only has its contents rebound to
                // comment position - 1.
                fragment.updateCommentView(commentviewholder, position - 1);
            }
            view.setTag(commentviewholder);
            return view;
        }
        return view;
    }
}
