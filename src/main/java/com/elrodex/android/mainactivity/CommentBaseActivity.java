/*
 * Supplies R.layout.activity_comment_base to HipActivity's constructor and adds nothing else.
 */
package com.elrodex.android.mainactivity;

import com.elrodex.android.R;

public class CommentBaseActivity extends HipActivity {

    public CommentBaseActivity() {
        super(R.layout.activity_comment_base);
    }
}
