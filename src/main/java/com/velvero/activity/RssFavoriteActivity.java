/*
 * Lists stored favorites in a DragListView, ordered by add_million_time descending, and shows an
 * empty-state image in place of the list when it is empty. onCreate binds the views, then
 * setupView loads rows through RssFavoriteDAO into favorites and wraps them in a new adapter.
 * deleteFavorite and onActivityResult both change that same list and refresh the view. Deleting a
 * row for a logged-in user whose source is not checked also records it in one of two global maps,
 * picked by RssDeletedSourceCMD flags. The menu key opens a one-item menu only while the list has
 * rows.
 */
package com.velvero.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.RssMenu;
import com.velvero.activity.adapter.RssFavoriteInfoAdapter;
import com.velvero.command.RssDeletedSourceCMD;
import com.velvero.database.Data;
import com.velvero.database.RssFavoriteDAO;
import com.velvero.database.RssFavoriteData;
import com.velvero.database.RssSourceDAO;
import com.velvero.util.RssUtil;
import com.velvero.view.DragListView;

import java.util.HashMap;
import java.util.List;

public class RssFavoriteActivity extends RssBaseActivity {
	Context context = null;
	RssFavoriteInfoAdapter adapter = null;
	DragListView listView = null;
	ImageView emptyView = null;
	private ImageView actionImage = null;
	List favorites = null;
	private ViewGroup scrollTopButton = null;
	private ViewGroup headerView = null;
	private String[] menuLabels= null;
	private int[] menuIcons= null;
	private int[] menuIds= null;
	 
	private View.OnClickListener scrollTopClickListener = new ScrollToTopListener(this);
	
	private View.OnClickListener actionClickListener = new FavoriteBackClickListener(this);

	private DragListView.DropListener dropListener = new FavoriteDropListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new FavoriteItemClickListener(this);

	/**
	 * index must be a valid position in favorites. The database row is deleted first, then the
	 * in-memory row, and the adapter is told to redraw.
	 */
	void deleteFavorite(int index) {
		RssFavoriteData favorite = (RssFavoriteData)favorites.get(index);

		RssFavoriteDAO.getInstance().init(context, "rss_favorite");		
		RssFavoriteDAO.getInstance().delete(favorite);

		favorites.remove(index);
		adapter.notifyDataSetChanged();

		// Only for a logged-in user whose source is not checked in RssSourceDAO.
		if (RssUtil.isLoggedIn() && RssSourceDAO.getInstance().isCheckedById(String.valueOf(favorite.sourceId)) == false) {
			recordDeletedSource(favorite);
		}

		if (favorites.size() < 1) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Linear search by Data.id. It selects the first match and returns false when no row has that
	 * id.
	 */
	private boolean selectItemById(int id) {
		int size = favorites.size();
		for (int index = 0; index < size; index++) {
			if (id == ((Data) favorites.get(index)).id) {
				listView.setSelection(index);
				return true;
			}
		}

		return false;
	}
	
	private void initViews() {
		listView = (DragListView)findViewById(R.id.id_favorite_listview);
		headerView = (ViewGroup)findViewById(R.id.id_topbar_header);
		scrollTopButton =  (ViewGroup)findViewById(R.id.scrollTopBtn);
		emptyView = (ImageView)findViewById(R.id.empty_favorite);
		actionImage = (ImageView)findViewById(R.id.id_favorite_action);
		
	}
	
	private void setupView() {
		
		this.savedState = new Bundle();
    	this.savedState.putBoolean("IsNotPushStachFlag", true);
    	
		// The application context is kept for DAO init and toasts, not this activity.
		context = this.getApplicationContext();
		
		emptyView.setImageResource(R.drawable.empty_favorite);
		
		listView.setOnItemClickListener(itemClickListener);		
		listView.setContainerView(headerView);
		listView.setDropListener(dropListener);
		registerForContextMenu(listView);
		actionImage.setOnClickListener(actionClickListener);

		// The query must come before showFavorites, which builds the adapter from favorites.
		loadFavorites();
		showFavorites();

		if (favorites.size() < 1) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		
		initMenu();
	}
	
	private void initMenu() {
		// One menu entry. fillMenuItems fills the three parallel arrays, which are sized to match
		// ids.
		int ids[] = {16};
		menuLabels = new String[ids.length];
		menuIcons = new int[ids.length];
		menuIds = new int[ids.length];
		RssMenu.fillMenuItems(ids, menuLabels, menuIcons, menuIds);
	}
	
	private void setupScrollTopClick() {
		
		scrollTopButton.setOnClickListener(scrollTopClickListener);
	}
	
	final void showClearDialog() {
		new AlertDialog.Builder(RssFavoriteActivity.this)
		.setTitle(R.string.favorite_clear_dialog_title)
		.setMessage(R.string.favorite_clear_dialog_content)
		.setPositiveButton(R.string.favorite_clear_dialog_positive,
				new FavoriteClearListener(RssFavoriteActivity.this))
		.setNegativeButton(R.string.favorite_clear_dialog_negative,
				new FavoriteDismissListener(RssFavoriteActivity.this))
		.create().show();
	}	

	public void loadFavorites() {
		RssFavoriteDAO.getInstance().init(getApplicationContext(), "rss_favorite");		
		favorites = RssFavoriteDAO.getInstance().query(null, null, "add_million_time desc");
	}	

	public void recordDeletedSource(RssFavoriteData favorite) {
		int found = RssDeletedSourceCMD.getInstance().getDownloadFlag();
		int isNew = RssDeletedSourceCMD.getInstance().getStatusFlag();

		HashMap map = null;

		// The download map wins when both flags are set, and the status map is used only when the
		// download flag is zero.
		if (found != 0) {
			map = (HashMap) RssContant.downloadMap;
		} else if (isNew != 0) {			
			map = (HashMap) RssContant.statusMap;
		}

		// The key joins sourceId and id as text, so sourceId 12 and id 3 give "123", with value
		// "12". An existing key is left unchanged.
		if (map.containsKey(String.valueOf(favorite.sourceId) + String.valueOf(favorite.id)) == false) {
			map.put(String.valueOf(favorite.sourceId) + String.valueOf(favorite.id), String.valueOf(favorite.sourceId));
		}
	}
	
    public void showFavorites() {
		// Builds a new adapter on each call, so a reload in onActivityResult shows the freshly
		// queried list.
		adapter = new RssFavoriteInfoAdapter(this, favorites);
		listView.setAdapter(adapter);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// After request 604, the list is reloaded. Then the first old item from CUR_POS onward
		// that still exists is selected, or the list end when none does.
		int curPos = -1;
		List oldFavorites = null;
		if (requestCode == 604 && intent != null) {
			curPos = intent.getIntExtra("CUR_POS", -1);
			oldFavorites = favorites;
			loadFavorites();
			showFavorites();
			if (favorites.size() < 1) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else if (curPos != -1) {
				int size = oldFavorites.size();
				for(int index = curPos; index < size; index++) {
					if (selectItemById(((Data) oldFavorites.get(index)).id)) {
						break;
					} else if (index >= size - 1) {
						listView.setSelection(favorites.size());
						break;
					} 
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorite_main);
		
        initViews();
        setupScrollTopClick();
        setupView();
	}
	
	@Override
	public boolean isBackKeyEnabled() {
		this.rssHandle = null;
		finish();
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent kevent){
		// With an empty list, no dialog is created and the menu never opens, but the key still
		// goes to the base class.
		if(favorites.size() > 0 ){
			this.secondaryDialog = new RssProcessDialog(this, R.style.dialogNoTitleNoMask);
		    if(keyCode == KeyEvent.KEYCODE_MENU){
		    	showMenu(1, menuLabels, menuIcons, new FavoriteMenuTouchListener(this, menuIds));
		    }
		}
	    return super.onKeyDown(keyCode, kevent);
	}
}
