// Stand-in for the Flutter engine's fragment: no Dart runs here. It shows the route it was
// opened with, so a screen that hosts Flutter shows which page it would be.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {
    protected static final String ARG_INITIAL_ROUTE = "initial_route";

    public String getInitialRoute() {
        Bundle args = getArguments();
        return args == null ? "/" : args.getString(ARG_INITIAL_ROUTE, "/");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(getInitialRoute());
        return view;
    }
}
