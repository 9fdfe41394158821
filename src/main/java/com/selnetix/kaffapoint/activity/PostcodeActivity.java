/*
 * Lets the user search for Korean postal addresses and returns the one they pick to the calling
 * activity. A search from the button or the Enter key resets the paging state and starts
 * LoadMoreDataTask. That task fetches one page of XML from the postal open API off the UI thread
 * and parses it into AddressBean rows appended to arrAddressList. It also works out the total page
 * count. The scroll listener fetches further pages until that count is reached. A search id
 * stamped on each task lets results from an older search be thrown away. Tapping a row finishes
 * the activity with zipcode, address and jibun extras.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.adapter.PostCodeGridAdapter;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.component.InfiniteScrollListener;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.exceptions.ParsingException;
import com.selnetix.kaffapoint.model.AddressBean;
import com.selnetix.kaffapoint.model.ModelVO;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class PostcodeActivity extends AppCompatActivity {
    private TextView _addressEdit;
    private Button _searchBtn;
    private String _putAddress;
    Activity act;

    /**
     * g_nTotalPage caps infinite scrolling, g_nPage is the last page requested (0 before the first
     * request), and g_nSearchId tells the current search apart from older ones.
     */
    private int g_nTotalPage = 0;
    private int g_nPage = 0;
    private int g_nSearchId = 0;


    RelativeLayout loader;

    /**
     * The adapter is built on this same list object, so it is only cleared and refilled, never
     * replaced.
     */
    ArrayList<AddressBean> arrAddressList = new ArrayList<AddressBean>();
    private PostCodeGridAdapter mAdapter;
    private InfiniteScrollListener infiniteScrollListener;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postcode);
        act = this;

        setupToolbar();

        _addressEdit = (EditText) findViewById(R.id.addressedit);
        _searchBtn = (Button) findViewById(R.id.btnsearch);

        // Both search triggers hide the keyboard before searching so the results are not covered.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        _searchBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(_addressEdit.getWindowToken(), 0);
                getAddress(_addressEdit.getText().toString());
            }
        });
        _addressEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Checks ACTION_DOWN so a single Enter press starts one search rather than two
                // (one for key down, one for key up).
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    imm.hideSoftInputFromWindow(_addressEdit.getWindowToken(), 0);
                    getAddress(_addressEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loader = (RelativeLayout)findViewById(R.id.loader);
    }

    private void setupToolbar(){
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar); //액션바를 띄워줌
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //홈버튼 보이기
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Starts a new search. g_nPage goes back to 0 so the task's pre-increment asks for page 1, and
     * the old rows are cleared before any new page arrives.
     */
    public void getAddress(String putAddress){
        _putAddress = putAddress;
        g_nPage = 0;
        // Raising the search id makes any task still running for an earlier query skip its results
        // in onPostExecute.
        g_nSearchId++;

        arrAddressList.clear();

        new LoadMoreDataTask(act, recyclerView, new IfReturnWithString() {
            @Override
            public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String numOfData) {
                onDisplayAdapter();
            }
        }, ShareClass.MODE_TYPE.LOAD_MORE).execute();
    }
    /**
     * Builds the adapter, scroll listener and click handler the first time results come in. Later
     * searches only call notifyDataSetChanged on the same list.
     */
    public void onDisplayAdapter(){
        if(mAdapter == null) {
            mAdapter = new PostCodeGridAdapter(PostcodeActivity.this, arrAddressList);
            recyclerView.setVisibility(View.VISIBLE);

            infiniteScrollListener = new InfiniteScrollListener(mLayoutManager) {
                // Guard kept by the listener so that scroll events during a fetch do not start a
                // second request for the same page.
                boolean isBottomLoading = false;

                @Override
                public void onLoadMore(int current_page, int totalItemsCount, RecyclerView view) {
                    // Loads the next page only if one is left. For example, with g_nPage 1 and
                    // g_nTotalPage 3 it fetches page 2; with g_nPage 3 it does nothing.
                    if (!isBottomLoading && (g_nPage + 1) <= g_nTotalPage) {
                        isBottomLoading = true;
                        // Offline, the guard is released straight away so a later scroll can try
                        // again.
                        if(!DeviceUtils.isNetworkConnected(act)){
                            AlertUtil.onAlarmMessage(act);
                            isBottomLoading = false;
                        }else{
                            new LoadMoreDataTask(act, recyclerView, new IfReturnWithString() {
                                @Override
                                public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String numOfData) {
                                    mAdapter.notifyDataSetChanged();
                                    isBottomLoading = false;
                                }
                            }, ShareClass.MODE_TYPE.LOAD_MORE).execute();
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(infiniteScrollListener);
            recyclerView.setAdapter(mAdapter);

            // Returns the chosen row to the caller through setResult with RESULT_OK and closes
            // this screen.
            mAdapter.setOnItemClickListener(new PostCodeGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, AddressBean objInfo, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("zipcode", objInfo.getZipcode());
                    intent.putExtra("address", objInfo.getAddr1());
                    intent.putExtra("jibun", objInfo.getAddr2());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Blocking HTTP GET for one result page, so it must run off the UI thread (from
     * doInBackground). Any failure is printed and an empty string is returned, which the parser
     * then turns into zero results.
     */
    private String getPostCode(String putPage){
        String strMsg = "";
        ArrayList<HashMap<String, String>> hshMapArrayList = new ArrayList<HashMap<String, String>>();
        HttpURLConnection conn = null;
        try {
            // The query text is encoded as EUC-KR and each page asks for 30 results.
            String url = new StringBuffer(3)
                .append("https://biz.epost.go.kr/KpostPortal/openapi")
                .append("?regkey=YOUR_REGKEY&target=postNew&query=")
                .append(URLEncoder.encode(_putAddress, "EUC-KR"))
                .append("&countPerPage=30&currentPage=" + putPage).toString();

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("accept-language", "ko");

            int len;
            byte[] buff = new byte[4096];
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream byStream = new ByteArrayOutputStream();

            // Reads until read returns -1, collecting the whole body in memory before decoding it.
            while ((len = is.read(buff)) >= 0) {
                byStream.write(buff, 0, len);
            }
            
            // The body is decoded as UTF-8 even though the query was sent as EUC-KR.
            strMsg = byStream.toString("utf-8");
            byStream.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // Disconnects on both the success path and the failure path; any error during
            // disconnect is ignored.
            if ( conn != null ) {
                try {
                    conn.disconnect();
                } catch (Exception e) {}
            }
        }
        return strMsg;
    }

    /**
     * Parses one XML page into rows plus the total match count. A parse error shows a toast and
     * returns whatever rows were built before it, with the total left at 0 if the error came
     * before pageinfo was read.
     */
    private ModelVO<AddressBean> getPostCodePaser(Context context, String xmlPage){
        ModelVO<AddressBean> modelvo = new ModelVO<AddressBean>();
        ArrayList<AddressBean> hshArrayList = new ArrayList<AddressBean>();
        int nTotCount = 0;

        try{
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(xmlPage));
            Document xmlDocument = docBuilder.parse(is);

            Element elementTotalcount = (Element) xmlDocument.getElementsByTagName("pageinfo").item(0);
            // Takes the total count from child position 1 of pageinfo; a null text value counts as
            // "0".
            String xmlStrTotalcount = elementTotalcount.getChildNodes().item(1).getFirstChild().getNodeValue(); // totalcount
            String strTotalcount = StringUtils.null2string(xmlStrTotalcount, "0");
            nTotCount = Integer.parseInt(strTotalcount);
            
            Element listElement = (Element)xmlDocument.getElementsByTagName("itemlist").item(0);

    	    for(int loop = 0; loop < listElement.getChildNodes().getLength(); loop++){
    		
	    		Node itemNode = listElement.getChildNodes().item(loop);

	    		if(itemNode.getNodeName().equals("item")) {
		    		// Reads fields by fixed child positions (1, 3 and 5), so the parse depends on
		    		// the exact layout of the response.
		    		String addr1 = itemNode.getChildNodes().item(3).getFirstChild().getNodeValue();  // address
		    		String addr2 = itemNode.getChildNodes().item(5).getFirstChild().getNodeValue();  // jibun

		    		String jicode = itemNode.getChildNodes().item(1).getFirstChild().getNodeValue(); // jicode

		    		// Combined display text: the zipcode line, the road address line, and the
		    		// jibun address line.
		    		String showdata = "우편번호:" + jicode.substring(0, 5) +"\n" + addr1 +"\n(지번)" + addr2;

                    AddressBean addressBean = new AddressBean();
                    // The zipcode is the first five characters of jicode. A shorter value throws,
                    // which stops the loop and keeps only the rows read so far.
                    addressBean.setZipcode(jicode.substring(0, 5));
                    addressBean.setAddr1(addr1);
                    addressBean.setAddr2(addr2);
                    addressBean.setAddr3(showdata);

                    hshArrayList.add(addressBean);
	    		} 
    	    }
            
        }catch(Exception e){
            new ParsingException(e).onDisplayToast(context);
        }
        modelvo.setTotal(nTotCount);
        modelvo.setArrayList(hshArrayList);

        return modelvo;
    }


    /**
     * Fetches and appends one page for whichever search was current when the task started, showing
     * a spinning footer in the loader while it runs. The callback is always called after a normal
     * finish, so the caller's loading guard is released.
     */
    private class LoadMoreDataTask extends AsyncTask<Void, Void, String> {

        Context context;
        View refreshFooter;
        RecyclerView lvNormal;
        IfReturnWithString ifstring;
        ShareClass.MODE_TYPE mModeType;
        int nSearchId;
        String strPageNo;

        public LoadMoreDataTask(Context c, RecyclerView lv, IfReturnWithString ifstring, ShareClass.MODE_TYPE mtype){
            context = c;
            lvNormal = lv;
            this.ifstring = ifstring;
            this.mModeType = mtype;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Pre-increment on the UI thread: the first call after a reset asks for page 1.
            nSearchId = g_nSearchId;
            strPageNo = String.format("%s", ++g_nPage);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new footer view is inflated for each task and removed again in onPostExecute or
            // onCancelled.
            refreshFooter = inflater.inflate(R.layout.recyclerview_addon_load_more, null);
            Animation _startAnimation = AnimationUtils.loadAnimation(PostcodeActivity.this.getBaseContext(), R.anim.rotate);
            refreshFooter.findViewById(R.id.pull_to_refresh_image).startAnimation(_startAnimation);
            loader.addView(refreshFooter);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A task cancelled before it runs returns the cancel marker without making a network
            // call.
            if(isCancelled()){
                return StringCmd.CANCEL;
            }
            try {
                // Waits one second before each request; an interruption only cuts the wait short.
                Thread.sleep(1000);
            } catch (InterruptedException e) {}

            // The page number was taken on the UI thread in onPreExecute.
            return getPostCode(strPageNo);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if(refreshFooter != null){
                    loader.removeView(refreshFooter);
                }
                // Results from an earlier search are dropped, but the callback still fires so the
                // scroll guard is reset.
                if(nSearchId != g_nSearchId){
                    this.ifstring.onReturnTrue(this.mModeType , StringCmd.SUCCESS);
                    return;
                }
                // The page's rows are added to the end of the shared list in the order they were
                // received.
                ModelVO<AddressBean> modelvo = getPostCodePaser(context, s);
                ArrayList<AddressBean> hshRecruitList = modelvo.getArrayList();
                arrAddressList.addAll(hshRecruitList);

                int nTotalCnt = modelvo.getTotal();
                if(nTotalCnt == 0){
                    g_nTotalPage = 0;
                }else{
                    // Rounds up: if getCountPerPage returns 30, a total of 61 gives (60/30)+1 = 3
                    // pages, and a total of 60 gives 2.
                    g_nTotalPage = ((nTotalCnt-1) / modelvo.getCountPerPage()) + 1;
                }
                this.ifstring.onReturnTrue(this.mModeType , StringCmd.SUCCESS);
            }catch (Exception e){
                // If parsing or the callback throws, a toast is shown and the callback is skipped,
                // so the scroll guard stays set.
                new DisplayException(e).onDisplayToast(getBaseContext());
            }finally {
                super.onPostExecute(StringCmd.SUCCESS);
            }
        }

        @Override
        protected void onCancelled() {
            if(refreshFooter != null){
                loader.removeView(refreshFooter);
            }
        }
    }

}
