/*
 * Inflates the page layout and hands the image to Glide with this fragment as owner, so the load
 * pauses or cancels together with the page. The caller must set arguments that contain imageUrl;
 * without any arguments, getArguments() is null and this throws. DETAULT_IMAGE serves as both the
 * placeholder and the error image.
 */
package com.melmera.baike.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmera.baike.R;
import com.melmera.baike.util.GlideImageLoader;

/**
 * One page of ActivityImageViewer: shows the image at the "imageUrl" argument.
 */
public class FragmentImagePanel extends Fragment {
    private static final int DETAULT_IMAGE = R.drawable.default_rectangle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_panel, container, false);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
        GlideImageLoader.load(this, ivImage, getArguments().getString("imageUrl"), DETAULT_IMAGE);
        return view;
    }
}
