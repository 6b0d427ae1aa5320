package app.ui.game;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branevan.entertainment365.R;

import app.fragments.BaseFragment;

/**
 * Shows the bitmap given to newInstance in iv_image. The bitmap is kept in the fragment arguments,
 * so a fragment the system rebuilds shows it too.
 */
public class WinFragment extends BaseFragment {
    Bitmap image;

    public static WinFragment newInstance(Bitmap bitmap) {
        WinFragment fragment = new WinFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("image", bitmap);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_win, container, false);
        image = requireArguments().getParcelable("image");
        ((ImageView) root.findViewById(R.id.iv_image)).setImageBitmap(image);
        return root;
    }
}
