package com.baidu.homework.activity.live.base;

import androidx.fragment.app.Fragment;

/**
 * The base of the live pages' fragments: the home page's pages are each one.
 */
public class BaseFragment extends Fragment {
}
