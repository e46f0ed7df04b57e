/*
 * An empty Fragment subclass that defines no members at all.
 */
package com.jaltelio.hangzhouanyu.ui.fragment.exchange;

import android.support.v4.app.Fragment;

public class SendGoodsFragment extends Fragment {
}
