package com.branozo.mobileshop.fragment.base;

import android.support.v4.app.Fragment;

/**
 * Base of the order list tabs, kept in one list by the order pager.
 */
public class BaseFragment extends Fragment {
}
