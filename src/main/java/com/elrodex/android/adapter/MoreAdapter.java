/*
 * Shows a fixed menu of moreItem rows, each with a title, an optional arrow and an optional left
 * icon, and opens a screen or an external web page when a row is tapped. Each row's content comes
 * from the list, but the destination comes only from the row's adapter position in the onClick
 * switch. Inserting or reordering list items therefore changes what each row opens unless the
 * switch is edited to match. Positions past 12 do nothing when tapped.
 */
package com.elrodex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrodex.android.R;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.bean.moreItem;
import com.elrodex.android.mainactivity.KetoPyramid;
import com.elrodex.android.mainactivity.StoreExpand;
import com.elrodex.android.mainactivity.TermsAndConditionsActivity;
import com.elrodex.android.mainactivity.WebKitActivity;

import java.util.ArrayList;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.Viewholder> {
    Context mContext;
    ArrayList<moreItem> moreItems;

    public MoreAdapter(Context mContext, ArrayList<moreItem> moreItems) {
        this.mContext = mContext;
        this.moreItems = moreItems;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_more, parent, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int i) {
        viewholder.category_item_title.setText(moreItems.get(i).getTitle());
        // GONE rather than INVISIBLE lets the row reclaim the arrow's space.
        if (moreItems.get(i).isArrow()) {
            viewholder.category_item_arrow.setVisibility(View.VISIBLE);
        } else {
            viewholder.category_item_arrow.setVisibility(View.GONE);

        }
        // A bad drawable id makes getDrawable throw; the error is logged and the row still shows
        // its title.
        try {
            // An icon id of 0 means no icon, since 0 is never a valid Android resource id.
            if (moreItems.get(i).getLeftIcon() == 0) {
                viewholder.imageView.setVisibility(View.GONE);

            } else {
                viewholder.imageView.setVisibility(View.VISIBLE);

                viewholder.imageView.setImageDrawable(ContextCompat.getDrawable(viewholder.imageView.getContext(), moreItems.get(i).getLeftIcon()));

            }
        } catch (Exception e) {
            Log.e("fvdvdfv", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return moreItems.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView category_item_title;
        ImageView category_item_arrow, imageView;


        public Viewholder(@NonNull View itemView) {
            super(itemView);
            category_item_title = itemView.findViewById(R.id.category_item_title);
            category_item_arrow = itemView.findViewById(R.id.category_item_arrow);
            imageView = itemView.findViewById(R.id.imageView);


            // Each holder acts as its own click listener, set once at creation, so the position is
            // read when the row is tapped rather than when it is bound.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a row no longer in the
            // adapter, which matches no case, so nothing opens.
            switch (getAdapterPosition()) {
                case 0:
                    Intent intent = new Intent(mContext, StoreExpand.class);
                    // Positions 0, 1 and 7 all open StoreExpand; only the "type" extra differs:
                    // "deals", "dining_guides" or "product-reviews".
                    intent.putExtra("type", "deals");
                    mContext.startActivity(intent);
                    break;
                case 1:
                    Intent diningIntent = new Intent(mContext, StoreExpand.class);
                    diningIntent.putExtra("type", "dining_guides");
                    mContext.startActivity(diningIntent);

                    break;
                case 2:
                    Intent disclosureIntent = new Intent(mContext, WebKitActivity.class);
                    // Position 2 shows the disclaimer page bundled in the app's assets, under the
                    // given screen title.
                    disclosureIntent.putExtra("link", "file:///android_asset/disclaimer.html");
                    disclosureIntent.putExtra("title", "Disclosure Policy");
                    mContext.startActivity(disclosureIntent);
                    break;
                case 3:
                    // Positions 3, 4, 5, 8, 10, 11 and 12 pass a fixed web address to
                    // CommonMethod.startUrlIntent.
                    CommonMethod.startUrlIntent(mContext, "https://brand.example/20-recipes-ebook/");

                    break;
                case 4:
                    CommonMethod.startUrlIntent(mContext, "https://www.facebook.com/groups/examplechallengegroup/");
                    break;
                case 5:
                    CommonMethod.startUrlIntent(mContext, "http://www.sister.example");
                    break;
                case 6:
                    // Position 6 opens KetoPyramid with no extras.
                    Intent intentketo = new Intent(mContext, KetoPyramid.class);
                    mContext.startActivity(intentketo);
                    break;
                case 7:

                    Intent intentproduct = new Intent(mContext, StoreExpand.class);
                    intentproduct.putExtra("type", "product-reviews");
                    mContext.startActivity(intentproduct);
                    break;
                case 8:
                    CommonMethod.startUrlIntent(mContext,"https://brand.example/start-here/");

                    break;

                case 9:
                    // Position 9 opens TermsAndConditionsActivity with no extras.
                    Intent termsIntent = new Intent(mContext, TermsAndConditionsActivity.class);
                    mContext.startActivity(termsIntent);
                    break;
                case 10:
                    CommonMethod.startUrlIntent(mContext, "http://www.facebook.com/examplebrand");
                    break;
                case 11:
                    CommonMethod.startUrlIntent(mContext, "https://www.instagram.com/examplebrand/");
                    break;
                case 12:
                    CommonMethod.startUrlIntent(mContext, "http://www.pinterest.com/examplebrand/");
                    break;


            }


        }

    }
}
