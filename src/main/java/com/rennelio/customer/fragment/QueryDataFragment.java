package com.rennelio.customer.fragment;

import android.support.v4.app.Fragment;

/**
 * The page QueryDataActivity hosts; the first commit gives it no content.
 */
public class QueryDataFragment extends Fragment {
}
