/*
 * Shows a list of settings rows built from moreItem entries, each with a title and an optional
 * arrow, and acts on a tap according to the row's adapter position. A tap on the first row reads
 * the stored "authToken". If the token is empty, it shows a custom dialog that can open
 * SignInActivity; otherwise it opens the profile page through CommonMethod.startUrlIntent. The
 * second row opens ChangePassword, and taps on any later row do nothing. Because each row's action
 * depends only on its position, the list passed in must keep the order these cases expect.
 */
package com.elrodex.android.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrodex.android.R;
import com.elrodex.android.SignInActivity;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.bean.moreItem;
import com.elrodex.android.mainactivity.ChangePassword;

import java.util.ArrayList;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.Viewholder> {


     /**
      * Held by reference and read directly by onBindViewHolder and getItemCount, so the caller
      * must notify the adapter after changing the list before the change shows.
      */
     ArrayList<moreItem> moreItems;
     /**
      * Used to build the sign-in dialog and to start activities from row taps.
      */
     Context mContext;
    private static ProgressDialog mProgress;
    SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance();
    /**
     * Refilled from preferences on every tap of the first row and read only there.
     */
    String cookie;

    public SettingAdapter(Context mContext, ArrayList<moreItem> moreItems) {
        this.mContext = mContext;
        this.moreItems = moreItems;

    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_more, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {

        viewholder.category_item_title.setText(moreItems.get(position).getTitle());

        // GONE rather than INVISIBLE, so a row without an arrow gives up the arrow's space instead
        // of leaving a gap.
        if (moreItems.get(position).isArrow()){

            viewholder.category_item_arrow.setVisibility(View.VISIBLE);

        }else {

            viewholder.category_item_arrow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return moreItems.size();
    }


    public class Viewholder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        TextView category_item_title;
        ImageView category_item_arrow;

        public Viewholder(@NonNull final View itemView) {
            super(itemView);

            category_item_title = itemView.findViewById(R.id.category_item_title);
            category_item_arrow = itemView.findViewById(R.id.category_item_arrow);

            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View view) {
            // While an item is being removed this can be RecyclerView.NO_POSITION (-1), which
            // matches no case, so the tap is ignored.
            int position=getAdapterPosition();

            switch (position){
                case 0:
                    cookie = sharedPrefUtil.getString("authToken");

                    Log.e("@#@#@","get setting cookie");
                    // An empty stored token is taken to mean signed out.
                    if (cookie.equalsIgnoreCase("")){

                        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated without a parent because the AlertDialog hosts the view through
                        // setView.
                        final View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                        builder.setView(dialogView);

                        final Button cancel_btn = dialogView.findViewById(R.id.cancel);
                        final Button save_btn = dialogView.findViewById(R.id.save);
                        final TextView categoryName = dialogView.findViewById(R.id.cat_name);
                        final TextView title = dialogView.findViewById(R.id.title);
                        // The dialog is shown before its texts are set; the same view instances
                        // are on screen, so the setText calls below still update what the user
                        // sees.
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                        title.setText(" Oops ");
                        categoryName.setText(R.string.title);
                        cancel_btn.setText("No");
                        save_btn.setText("Sign In");

                        cancel_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        save_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, SignInActivity.class);
                                intent.putExtra("Value","");
                                mContext.startActivity(intent);
                                // The sign-in screen is started first and the dialog is dismissed
                                // afterwards, so the dialog does not stay over the list when the
                                // user returns.
                                alertDialog.dismiss();
                            }
                        });


                    }else {
                        CommonMethod.startUrlIntent(mContext,"https://members.example/my-profile/");
                    }

                    break;

                case 1:

                    // Unlike the first row, this row opens ChangePassword without checking the
                    // stored token.
                    Intent intent = new Intent(mContext, ChangePassword.class);
                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
