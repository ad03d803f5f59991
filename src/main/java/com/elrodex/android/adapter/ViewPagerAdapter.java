/*
 * Shows a swipeable list of DealBanner pages, each built in instantiateItem with the banner text
 * and a Picasso-loaded image that falls back to a placeholder drawable if loading fails. A tap on
 * the image opens the banner link with ACTION_VIEW, unless the link is empty. instantiateItem
 * returns the page view itself as the page key, so destroyItem removes that view and
 * isViewFromObject is a plain identity check.
 */
package com.elrodex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrodex.android.R;
import com.elrodex.android.bean.DealBanner;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;

    private LayoutInflater layoutInflater;

    List<DealBanner> mlist;

    public ViewPagerAdapter(List<DealBanner> mlist, Context context) {
        this.context = context;

        this.mlist = mlist;
    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The inflater is fetched from the context again for every page that is created.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a root; the view is added to the pager directly below.
        View view = layoutInflater.inflate(R.layout.viewpager_imagelayout,null);
        final ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.pager_txt);
        // The concatenation shows a null caption as the text "null".
        textView.setText(""+mlist.get(position).getBannerText());

        Log.e("@#@#@#","get url"+ mlist.get(position).getBannerImage());
        Picasso.get().load(mlist.get(position).getBannerImage()).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();

                // On a failed load, the page shows the local placeholder instead of an empty
                // image.
                Picasso.get().load(R.drawable.placeholder).into(imageView);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a link opens nothing.
                if (TextUtils.isEmpty(mlist.get(position).getBannerlink())) return;
                // The final position captured when the page was built selects the link, so each
                // page opens its own banner's address.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mlist.get(position).getBannerlink()));
                context.startActivity(intent);
            }
        });

        ViewPager vp = (ViewPager) container;
        // Insertion index 0 only affects child order; ViewPager places pages by position on its
        // own.
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Identity works because instantiateItem returns the inflated view as the page key.
        return v == obj;
    }

}
