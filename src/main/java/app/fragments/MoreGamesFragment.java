/*
 * Screen that lists the built-in games in a two-column grid. onCreateView inflates the layout and
 * sets up the grid and the back button. onActivityCreated then attaches the adapter and fills the
 * games list. Tapping a tile starts the activity for that game, and the back button passes to the
 * activity's own back handling.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.a2048.MainMenuActivity;
import com.branevan.entertainment365.activities.jsaw.GameActivity;

import app.adapters.GamesAdapter;
import app.model.NamedImage;

import java.util.ArrayList;

public class MoreGamesFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ArrayList<NamedImage> games = new ArrayList<>();
    private GamesAdapter adapter;

    private void setupAdapter() {
        // setupAdapter must run before loadGames, because loadGames calls notifyDataSetChanged on
        // this adapter.
        adapter = new GamesAdapter(activity, games, game -> onGameClicked(game));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.listMovieHits);
        // A span count of 2 puts two games on each row, so the two entries below fill exactly one
        // row.
        layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);

        View backButton = rootView.findViewById(R.id.back);
        backButton.setOnClickListener(view -> onBackClicked(view));
    }

    private void onGameClicked(NamedImage game) {
        Intent intent = null;
       // The game id picks the activity. An id that matches neither case leaves intent null, and
       // nothing starts.
       if(game.getId().equals("2048")) {
           intent = new Intent(activity, MainMenuActivity.class);
       } else if(game.getId().equals("Jigsaw")){
           intent = new Intent(activity, GameActivity.class);
       }
       if(intent != null) {
           startActivity(intent);
       }
    }

    private void onBackClicked(View view) {
        activity.onBackPressed();
    }

    private void loadGames() {
        try {
            // Clearing first keeps a repeat call from adding both games a second time.
            games.clear();
            NamedImage game = new NamedImage();
            game.setName("2048");
            game.setId("2048");
            game.setImageId(R.drawable.ic_2048_icon);
            games.add(game);

            game = new NamedImage();
            game.setName("Jigsaw");
            game.setId("Jigsaw");
            game.setImageId(R.drawable.ic_jgsaw);
            games.add(game);

            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static MoreGamesFragment newInstance() {
        return new MoreGamesFragment();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupAdapter();
        loadGames();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_more_game,container,false);
        initViews(rootView);
        return rootView;
    }
}
