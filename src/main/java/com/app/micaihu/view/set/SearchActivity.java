/*
 * Provides news search with three panels: a hot-word grid, a local history list and a paged result
 * list, switched by setting their visibility. Hot words load on create. search() records a new
 * keyword in the SQLite table search_records, resets the page on a fresh search and issues the
 * request; SearchResultCallback receives this activity and the clearOldData flag. Scrolling near
 * the end increments page and calls search without clearing. The history list is rebuilt from the
 * database by loadSearchHistory and edited through HistoryAdapter's delete icons.
 */
package com.app.micaihu.view.set;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsSearchAdapter;
import com.app.micaihu.adapter.SearchHotAdapter;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.utils.NightModeHelper;
import com.app.utils.util.statusbar.StatusBarUtil;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener
        ,AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	TextView searchButton;
	EditText searchEditText;
	ListView resultList;
	/**
	 * The same list instance is given to resultAdapter, so filling this list changes what the
	 * adapter shows.
	 */
	List<NewsEntity> resultData;
	NewsSearchAdapter resultAdapter;
	
	LinearLayout hotLayout;
	/**
	 * Shared with hotAdapter. onItemClick indexes this list directly by grid position.
	 */
	List<String> hotWords;
	SearchHotAdapter hotAdapter;
	private GridView hotGrid;

	ProgressDialog progressDialog;
	/**
	 * While true, scrolling to the end does not request another page.
	 */
	boolean isLoadingMore;
	
	/**
	 * Shared with HistoryAdapter and refilled in place, so notifyDataSetChanged is enough to
	 * refresh it.
	 */
	private List<String>      historyData = new ArrayList<String>();
	private HistoryAdapter historyAdapter;
	private ListView historyList;
	LinearLayout historyLayout;
	private View historyHideView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showBaseLayout =false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
	    StatusBarUtil.setColor(this,R.color.common_bg_color_2,R.color.common_bg_color_10);

		if(NightModeHelper.isNightMode) {
			StatusBarUtil.setLightMode(this,false);
		}else {
			StatusBarUtil.setLightMode(this,true);
		}

		// initViews must come first: hideKeyboard uses searchEditText's window token.
		initViews();
		loadHotWords();
		hideKeyboard();
	}


	private void initViews() {
		
		hotGrid = (GridView) findViewById(R.id.gridView_hot);
		hotLayout = (LinearLayout) findViewById(R.id.hotLayout);
		searchEditText = (EditText) findViewById(R.id.editText_search);
		resultList = (ListView) findViewById(R.id.listView_search);
		historyList = (ListView) findViewById(R.id.history_listView);
		historyLayout=(LinearLayout) findViewById(R.id.ll_historyListView);
		historyHideView = findViewById(R.id.ll_historyhide);
		searchButton = (TextView) findViewById(R.id.imageView_search);
		searchButton.setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		findViewById(R.id.iv_del).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);
		
		resultList.setOnScrollListener(this);
		resultData = new ArrayList<NewsEntity>();
		resultAdapter = new NewsSearchAdapter(resultData, this, "1");
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new SearchResultItemClickListener(SearchActivity.this));
		
		hotWords = new ArrayList<String>();
		hotAdapter = new SearchHotAdapter(hotWords, this);
		hotGrid.setAdapter(hotAdapter);
		hotGrid.setOnItemClickListener(this);
		
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(SearchActivity.this));
		searchEditText.setOnClickListener(new SearchEditClickListener(SearchActivity.this));
		searchEditText.addTextChangedListener(new SearchTextWatcher(SearchActivity.this));
		historyHideView.setOnClickListener(this);
	    historyList.setOnItemClickListener(new HistoryItemClickListener(SearchActivity.this));
		
	}

	/**
	 * The dialog is created once and reused. show is skipped while the activity is finishing, and
	 * exceptions it throws are caught.
	 */
	void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(SearchActivity.this);
			progressDialog.setTitle("正在搜索");
			progressDialog.setMessage("请稍候...");
		}
		try {
			if (progressDialog != null && !isFinishing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取热词
	 *
	 */
	private void loadHotWords() {
		Map<String, String> param = new HashMap<String, String>();
		HotWordsCallback callback = new HotWordsCallback(SearchActivity.this);
		requestGet("http://api.newsapp.example/news/hotWords", new HotWordsTypeToken(SearchActivity.this).getType(), param, callback);
	}

	/**
	 * clearOldData=true starts a new search: it stores an unseen keyword, puts it in the box with
	 * the cursor at the end, gives the adapter the keyword and resets page to 1. With false, the
	 * current page, already incremented by scrolling, is requested.
	 */
	void search(String keywords, boolean clearOldData) {
		if (clearOldData) {
			// Empty keywords are never saved: hasSearchRecord returns true for them, and the
			// isEmpty check excludes them as well.
			if (!hasSearchRecord(keywords)) {
				if(!TextUtils.isEmpty(keywords)) {
					saveSearchRecord(keywords);
				}
			}
			searchEditText.setText(keywords);
			searchEditText.setSelection(searchEditText.getText().length());
			if (resultAdapter != null) {
				resultAdapter.keyword = keywords;
			}
			page = 1;
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("keywords", keywords);
		param.put("page", page + "");
		SearchResultCallback cb = new SearchResultCallback(SearchActivity.this, clearOldData);
		requestGet("http://api.newsapp.example/news/newsSearch", new NewsSearchTypeToken(SearchActivity.this).getType(), param, cb);

		// Logged for every request, including next-page loads.
		StatService.onEvent(this,"023","开始搜索",1);
	}
	/**
	 * Starts at 1, is reset by a new search and is raised by onScrollStateChanged.
	 */
	private int page = 1;
	
	final void showHotLayout() {
		hotLayout.setVisibility(View.VISIBLE);
		hotGrid.setVisibility(View.VISIBLE);
		historyLayout.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
	}

	/**
	 * Visibility is only changed where it differs from the target.
	 */
	final void showResultLayout() {
		if (hotLayout.getVisibility() != View.GONE) {
			hotLayout.setVisibility(View.GONE);
		}
		if (historyLayout.getVisibility() != View.GONE) {
			historyLayout.setVisibility(View.GONE);
		}
		if (resultList.getVisibility() != View.VISIBLE) {
			resultList.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageView_search:
			case R.id.iv_search:
				// When results are already showing, the search runs without hiding the keyboard.
				// Otherwise the keyboard is hidden first. Both paths search the trimmed text.
				if(resultList != null && resultList.getVisibility() == View.VISIBLE){
					search(searchEditText.getText().toString().trim(), true);
					return;
				}
				hideKeyboard();
				search(searchEditText.getText().toString().trim(), true);
				break;

			case R.id.iv_del:
				clearSearchText();
				break;
			
			case R.id.tv_clear:
				clearHistory();
				break;
				
			// Hides the history panel and shows the hot-word panel.
			case R.id.ll_historyhide:
			 showHistoryLayout();
				break;

			default:
				break;
		}
	}
	
	

	private void showHistoryLayout() {
		
		if(historyLayout!=null){
			historyLayout.setVisibility(View.GONE);
		}
		if(hotLayout!=null){
			hotLayout.setVisibility(View.VISIBLE);
		}
		hideKeyboard();
	}

	/**
	 * 清空搜索记录
	 *
	 */
	private void clearHistory() {
		
		clearAllRecords();
		// Reloading with "" after deleting every row empties historyData and refreshes its
		// adapter.
		loadSearchHistory("");
		historyLayout.setVisibility(View.GONE);
		hotLayout.setVisibility(View.VISIBLE);
		hideKeyboard();

	}

	/**
	 * 清除搜索框
	 *
	 */
	private void clearSearchText() {
		if (searchEditText != null) {
			searchEditText.setText("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When results exist but the list is hidden, back brings them back and is consumed
			// instead of leaving the screen.
			if (resultData != null && !resultData.isEmpty() && resultList.getVisibility() == View.GONE) {
				resultList.setVisibility(View.VISIBLE);
				historyLayout.setVisibility(View.GONE);
				hotLayout.setVisibility(View.GONE);
				handled = true;
			}
		// The back case falls through to here, and super only runs when the event was not already
		// handled.
		default:
			if (!handled) {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}
	
	class ViewHolder {
		TextView title;
		View icon;
	}
	
	/**
	 * data is the activity's historyData list. getItem returns null and getItemId returns 0, so
	 * rows are read from data by position.
	 */
	class HistoryAdapter extends BaseAdapter implements View.OnClickListener{

		List<String> data;
		@Override
		public int getCount() {
			return data.size();
		}

		public HistoryAdapter( List<String> keywords) {
		this.data =keywords;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SearchActivity.this,R.layout.item_search_historylist,null);
				holder.title = (TextView) convertView.findViewById(R.id.it_textview);
				holder.icon = convertView.findViewById(R.id.it_imageview);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.title.setText(data.get(position));
			// The keyword travels as the icon's tag, so the shared onClick knows which record to
			// delete.
			holder.icon.setTag(data.get(position));
			holder.icon.setOnClickListener(this);
			
			return convertView;
		}

		@Override
		public void onClick(View v) {
			if(v != null) {
				// Deletes every row with that exact name, then reloads the whole history.
				String string =v.getTag().toString();
				deleteSearchRecord(string);	
				loadSearchHistory("");			
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		hideKeyboard();
		search(hotWords.get(position), true);
		StatService.onEvent(this,"040","大家都在搜",1);
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}
	
	@Override
	protected void onDestroy() {
		hideKeyboard();
		super.onDestroy();
	}

	/**
	 * 保存搜索记录
	 * @param keywords 关键词
	 */
	public void saveSearchRecord(String keywords) {
		// Single quotes are doubled before concatenation. For example, it's becomes
		// values('it''s').
		if(!TextUtils.isEmpty(keywords)) {
			// 单引号转义，避免破坏SQL语句
			String exesql = "insert into search_records(name) values('" + keywords.replace("'", "''") + "')";
			DatabaseManager.getInstance().execSql(exesql);
		}
		
	}
	
	/**
	 * 加载搜索记录
	 * @param condition 查询条件
	 */
	public void loadSearchHistory(String condition){
		// An empty condition matches every row through like '%%'. The first query gives the match
		// count; with eight matches, the limited query reads the five highest ids. After loading,
		// the history panel is shown if any entry exists, otherwise the hot panel.
		SQLiteDatabase historyDb=null;
		Cursor listCursor = null;
		Cursor countCursor=null;

		try {
			historyDb =DatabaseManager.getInstance().getHelper().getReadableDatabase();
			countCursor = historyDb.rawQuery("select id ,name from search_records where name like ? order by id desc ", new String[]{"%"+condition+"%"});
			int counts = countCursor.getCount();
			// Above five matches, only the five newest rows are read.
			if(counts>5){
				// Always 0, so the limited query starts at the newest row.
				int counts3=0;
				listCursor = historyDb.rawQuery("select id ,name from search_records where name like ? order by id desc limit 5 offset "+counts3, new String[]{"%"+condition+"%"});
				historyData.clear();
				while(listCursor.moveToNext()){
					historyData.add(listCursor.getString(1));
				}
				// The adapter is created on the first load only; later loads just notify it.
				if(historyAdapter == null) {
					historyAdapter = new HistoryAdapter(historyData);
					historyList.setAdapter(historyAdapter);
				}else {
					historyAdapter.notifyDataSetChanged();
				}
			}else{
				historyData.clear();
				while(countCursor.moveToNext()){
					historyData.add(countCursor.getString(1));
				}
				if(historyAdapter == null) {
					historyAdapter = new HistoryAdapter(historyData);
					historyList.setAdapter(historyAdapter);
				}else {
					historyAdapter.notifyDataSetChanged();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(listCursor!=null){
				listCursor.close();
				}
				if(countCursor!=null){
					countCursor.close();
				    }
				if(historyDb!=null){
				historyDb.close();
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(historyData!=null&&historyData.size()>0){
			historyLayout.setVisibility(View.VISIBLE);
			hotLayout.setVisibility(View.GONE);
		}else{
			historyLayout.setVisibility(View.GONE);
			hotLayout.setVisibility(View.VISIBLE);
		}
    }

	/**
	 * 关键词是否存在
	 * @param keywords 关键词
	 * @return true:存在  fasle: 不存在
	 */
	public boolean hasSearchRecord(String keywords) {

		// An exact-name match. Empty keywords report true, so callers treat them as already
		// stored.
		if(!TextUtils.isEmpty(keywords)) {
		    SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();
		    Cursor c = db.rawQuery("select id as _id,name from search_records where name =?", new String[]{keywords});
		    return c.moveToNext();
		}else {
			return true;
		}
	}
	/**
	 * 搜索记录总数
	 * @param condition 查询条件
	 * @return 总数
	 */
	public int countSearchRecords(String condition) {
		// Uses the same like filter as loadSearchHistory and returns the number of matching rows.
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();
		Cursor c = db.rawQuery("select id as _id,name from search_records where name like ? order by id desc ", new String[]{"%"+condition+"%"});
		return c.getCount();
	}
	

	/**
	 * 清空搜索记录
	 */
	private void clearAllRecords() {
		// Removes every history row.
		String exesql = "delete from search_records";
			DatabaseManager.getInstance().execSql(exesql);
	}

	/**
	 * 删除关键词
	 */
	private void deleteSearchRecord(String keywords) {
		// Quotes are doubled as in saveSearchRecord, and every row with that exact name is
		// removed.
		String exesql = "delete from search_records where name ='"+keywords.replace("'", "''")+"'";
		DatabaseManager.getInstance().execSql(exesql);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Loads the next page once scrolling stops within the last two positions. With count 20, a
		// last visible position of 18 triggers it. The text is read untrimmed here.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() >= (view.getCount() - 2)) {
			if (!isLoadingMore) {
				page++;
				search(searchEditText.getText().toString(), false);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
