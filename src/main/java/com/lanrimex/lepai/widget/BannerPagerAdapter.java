/*
 * Feeds a banner ViewPager with image pages taken from the banner's imageUrls and miniImageUrls
 * lists, loading each full image and an optional small overlay image through Universal Image
 * Loader. With more than one url, the pager reports Integer.MAX_VALUE pages and maps each pager
 * position back onto the list by modulo, so paging wraps around. At most three FrameLayouts are
 * inflated, and they are rebound in rotation by pager position modulo 3. destroyItem leaves them
 * attached, and getItemPosition returns POSITION_NONE so the pager asks for items again after a
 * data change.
 */
package com.lanrimex.lepai.widget;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrimex.lepai.R;

public final class BannerPagerAdapter extends PagerAdapter {
    final BannerView banner;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;

    /**
     * Page cache indexed by pager position modulo 3. Each slot is inflated once and then rebound
     * with new images.
     */
    FrameLayout itemViews[] = new FrameLayout[3];

    public BannerPagerAdapter(BannerView banner) {
        super();
        this.banner = banner;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    @Override
    public final int getCount() {
        // Zero urls give no pages and one url gives a single page. Two or more give an effectively
        // endless count so the pager can wrap.
        int count = banner.imageUrls.size();
        if (count > 1)
            return Integer.MAX_VALUE;
        else
            return count;
    }

    public final int getRealPosition(int position) {
        // For example, pager position 7 with 3 urls maps to image 1. With no urls the position is
        // returned unchanged.
        int count = getRealCount();
        if (count > 0)
            return position % count;
        else
            return position;
    }

    @Override
    public final Object instantiateItem(View parent, int pagerPosition) {
        int position = getRealPosition(pagerPosition);
        // Slot choice: for example, pager position 7 reuses itemViews[1], as does position 4.
        int currentIndex = pagerPosition % 3;
        ViewPager pager = (ViewPager) parent;
        FrameLayout layout = null;
        int count = pager.getChildCount();
        boolean first = false;
        // Only a freshly inflated layout is added to the pager further down; a reused one is
        // already its child.
        if (itemViews[currentIndex] == null) {
            itemViews[currentIndex] = (FrameLayout) LayoutInflater.from(banner.context).inflate(
                    R.layout.banner_images, null, false);
            first = true;
        }
        layout = itemViews[currentIndex];

        FrameLayout miniLayout = (FrameLayout) layout.findViewById(R.id.banner_mini);
        // sizes are rounded down to an even number of pixels
        int miniLayoutWid = (int) (banner.bannerWidth * 0.264) & -2;
        // A banner width of 1010 gives 266 px for the mini frame and 250 px for the mini image,
        // since & -2 clears the lowest bit, turning an odd 267 into 266.
        int miniBitmapWid = (int) (banner.bannerWidth * 0.248) & -2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(miniLayoutWid, miniLayoutWid, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The mini frame sits at the right edge, vertically centred, inset from the right by 18%
        // of the banner width.
        params.setMargins(0, 0, (int) (banner.bannerWidth * 0.18), 0);
        miniLayout.setLayoutParams(params);
        ImageView bannerImageView = (ImageView) layout.findViewById(R.id.banner_full_img);
        String imageUrl = banner.imageUrls.get(position);
        bannerImageView.setLayoutParams(new FrameLayout.LayoutParams(banner.bannerWidth, banner.bannerHeight));
        bannerImageView.setTag(imageUrl);
        bannerImageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        bannerImageView.setMinimumWidth(banner.bannerWidth);
        bannerImageView.setMinimumHeight(banner.bannerHeight);
        bannerImageView.setMaxWidth(banner.bannerWidth);
        bannerImageView.setMaxHeight(banner.bannerHeight);
        bannerImageView.setClickable(true);
        bannerImageView.setFocusable(true);

        bannerImageView.setOnClickListener(new BannerItemClickListener(this, position));
        // The mini frame's visibility follows the full image: it is shown when the image loads and
        // hidden when loading fails or is cancelled.
        imageLoader.displayImage(imageUrl, bannerImageView, banner.exactOptions, new LayoutVisibilityImageListener(banner,
                miniLayout));

        // miniImageUrls must have an entry for every url. A null entry hides the mini layout.
        String miniImageUrl = banner.miniImageUrls.get(position);
        if (miniImageUrl != null) {
            ImageView miniImageView = (ImageView) layout.findViewById(R.id.banner_mini_img);
            miniImageView.setLayoutParams(new FrameLayout.LayoutParams(miniBitmapWid, miniBitmapWid, Gravity.CENTER));
            imageLoader.displayImage(miniImageUrl, miniImageView, banner.exactOptions,
                    new FallbackImageListener(banner, miniImageView));
        } else {
            miniLayout.setVisibility(View.GONE);
        }

        if (first) {
            pager.addView(itemViews[currentIndex]);
        }
        return itemViews[currentIndex];
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Pages are the FrameLayouts themselves, so an identity check matches the object returned
        // by instantiateItem.
        return view == obj;
    }

    /**
     * Pages stay attached to the pager so the three cached layouts can be reused.
     */
    @Override
    public final void destroyItem(View container, int position, Object object) {
    }

    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public final int getRealCount() {
        return banner.imageUrls.size();
    }
}
