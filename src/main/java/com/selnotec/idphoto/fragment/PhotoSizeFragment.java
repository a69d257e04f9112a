/*
 * Thin subclass that gives the list of one size type a class of its own.
 */
package com.selnotec.idphoto.fragment;

/**
 * The sizes of one type, read from the database by BaseSizeListFragment. A class of its own, so
 * SearchSizeActivity can tell it apart from the search result list, which is tagged by class name.
 */
public class PhotoSizeFragment extends BaseSizeListFragment {

    public static PhotoSizeFragment newInstance(int sizeType) {
        PhotoSizeFragment fragment = new PhotoSizeFragment();
        // A BaseSizeListFragment is created here only to take its arguments. The fragment returned
        // is of this class and carries the same size type.
        fragment.setArguments(BaseSizeListFragment.newInstanceWithSizeType(sizeType).getArguments());
        return fragment;
    }
}
