/*
 * Shows a paged list of bill records fetched through the presenter, grouped under pinned month
 * headers. initialize asks for page 1, and each TradeHistoryInfo that reaches onUpdateData is
 * turned by processOriginData into Item rows appended to the shared data list. The first response
 * creates PinnedAdapter and the loading footer; later responses only notify the adapter. Scrolling
 * to the bottom while idle requests the next page, and loadDataError steps _index back after a
 * failure. Tapping a row's icon shows a prompt with that row's name and icon, and mHandler hides
 * it after a delay on the main thread.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.TimeUtils;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.R;
import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.contract.BillListContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BillListPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.LanguageUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.view.PinnedSectionListView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MybillFragment extends MVPBaseFragment<BillListPresenterImpl> implements BillListContract.View {
    /**
     * Set in onAttach and passed to loading() by showProgress, so it must be attached before any
     * request starts.
     */
    private Context mContext;
    private PinnedSectionListView listView;
    private TextView mNo_more_data_tv;
    /**
     * Page number of the last request, starting at 1; scrolling raises it and a failed load lowers
     * it again, but never below 1.
     */
    private int _index = 1;
    /**
     * Page size sent with every request.
     */
    private int _row = 10;
    private PinnedAdapter adapter;
    private AnimationDrawable animationDrawable;
    private ImageView spaceshipImage;
    private Button back , mClose;
    private RelativeLayout layout;
    private RelativeLayout mybillprompt;
    private ImageView promptIcon;
    private TextView promptText;
    private TextView empty;
    private RelativeLayout promptLayout;
    private RelativeLayout mFooterLoadingRl;
    /**
     * Delay in milliseconds before message 1 hides the icon prompt.
     */
    private static final int TIME_ONE = 7000;
    private boolean isAdd = false;

    /**
     * Holds every row loaded so far, across pages, as item rows mixed with month section rows;
     * PinnedAdapter keeps this same list, so appending here and notifying is enough to update the
     * screen.
     */
    private List<Item> data;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_my_bill"));
    }

    @Override
    public void onLoadedLayout(View rootView) {
        back = (Button)rootView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        mClose = (Button)rootView.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        mybillprompt = (RelativeLayout) rootView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt"));
        promptIcon = (ImageView) rootView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt_icon"));
        promptText = (TextView) rootView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt_text"));
        empty = (TextView) rootView.findViewById(IdentifierUtil.getId("robust_foreign_empty_view"));
        promptLayout = (RelativeLayout) rootView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_prompt"));
        listView = (PinnedSectionListView) rootView.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_list"));
        // The listener keeps its own counts from onScroll and acts only when the list comes to
        // rest at its end.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleItem = 0;
            private int totalItemCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The bottom is reached when the first visible position plus the visible count
                // covers the total, footer included; for example 15 + 6 = 21 with 21 rows triggers
                // a load, while 20 of 21 does not.
                if (lastVisibleItem >= totalItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Skipping while the presenter is busy keeps one idle stop from requesting two
                    // pages or raising _index twice.
                    if(!getPresenter().isLoading()){
                        _index += 1;
                        if (_index >= 2) {
                            getPresenter().obainBillListNOLoad(_index, _row);
                            // mFooterLoadingRl comes from addHeaderAndFooter, which runs when the
                            // first response arrives, before the list has rows to scroll.
                            mFooterLoadingRl.setVisibility(View.VISIBLE);
                        } else {
                            getPresenter().obainBillList(_index, _row);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });
        setBackListener(rootView);
        setCloseListener(rootView);
    }

    @Override
    public void initialize() {
        getPresenter().obainBillList(_index,_row);
    }



    @Override
    public void onUpdateData(TradeHistoryInfo info) {
        // New rows are appended to data before the adapter is built or notified, so both branches
        // see the full list.
        processOriginData(info);
        if (adapter == null) {
            adapter = new PinnedAdapter(data);
            listView.setAdapter(adapter);
            // The footer views are created only here, on the first response, and processOriginData
            // uses them on later pages.
            addHeaderAndFooter(listView);
            listView.setEmptyView(empty);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void toast(String tips, String errCode) {
        Toast.makeText(getContext(),tips,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String reqCode) {
        loading(mContext);
    }

    @Override
    public void cancelProgress(String reqCode) {
        cancelLoading();
    }

    @Override
    public void loadDataSuccess(Object object, String requestCode, int calback) {
        // cancelProgress also ends in cancelLoading, so the spinner is closed whichever route the
        // base class tracks.
        cancelProgress("/deal/list/");
        cancelLoading();
    }

    @Override
    public void loadDataError(Throwable e, String requestCode, int calback) {
        // A failed later page steps the index back, so the next scroll asks for it again.
        if (_index > 1) {
            _index -= 1;
        }
        // Reading the error text or showing the toast can itself throw; that is caught so a failed
        // page never crashes the screen.
        try {
            Toast.makeText(getContext(), ErroConvert.readErro(e, calback), Toast.LENGTH_SHORT).show();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Turns one page of details into rows; a null detail list adds nothing and leaves the footer
     * as it was.
     */
    private void processOriginData(TradeHistoryInfo info) {
        // Created once and then only appended to, since the adapter holds this same reference.
        if (data == null) {
            this.data = new ArrayList<>();
        }
        List<TradeHistoryInfo.DataBean.FundTradeDetailBean> details = info.getData().getFundTradeDetail();
        if(details!=null) {
            for (TradeHistoryInfo.DataBean.FundTradeDetailBean detail : details) {
                Item one = new Item();
                one.setItem_name(detail.getOrderTypeName());
                one.setItem_createtime(detail.getCreateTime());
                // Logs each record's raw creation time as it is converted.
                Logger.e("ShiJian====="+detail.getCreateTime());
                // amounts are given in hundredths of the display unit
                if(detail.getOrderType() == 0) {
                    // Order type 0 is shown with a plus sign and every other type with a minus;
                    // for example 1234 becomes "+12.34", and 1500 becomes "+15" because the
                    // pattern drops trailing zeros.
                    one.setItem_value("+"+new DecimalFormat("#0.##").format(Double.parseDouble(detail.getAllconsumer() + "") * 0.01));
                } else {
                    one.setItem_value("-"+new DecimalFormat("#0.##").format(Double.parseDouble(detail.getAllconsumer() + "") * 0.01));
                }
                one.setItem_icon(detail.getIcon_url());
                one.setPrompt_name(detail.getC_name());
                one.setType_key(detail.getOrderType());
                one.setContent(detail.getContent());
                // An empty list always starts with a header. Otherwise the new row's month is
                // compared with the last row. Size 1 cannot occur, since the first record adds a
                // header and a row together.
                boolean needSection = data.size() == 0;
                if (data.size() >= 2) {
                    // When the last row falls in a different month than this record, a new header
                    // row goes in first. The order of the server's records therefore decides the
                    // grouping.
                    needSection = !data.get(data.size() - 1).getSectionTimeTag().equals(one.getSectionTimeTag());
                }
                if (needSection) {
                    // The header copies the record's creation time, so it shows the same month
                    // tag.
                    Item section = new Item();
                    section.setType(Item.SECTION);
                    section.setItem_createtime(one.getItem_createtime());
                    data.add(section);
                }
                data.add(one);
            }
            // An empty page after earlier rows means the end of the data: the spinner is hidden
            // and stopped and the no-more text is shown. Because data is not empty here, an
            // earlier response has already built the footer these views come from.
            if(details.size() == 0 && data.size() > 0){
                String language = LanguageUtil.getLanguageEnv();
                if(language != null && language.trim().equals("zh-CN")){
                    spaceshipImage.setVisibility(View.INVISIBLE);
                    animationDrawable.stop();
                    mNo_more_data_tv.setVisibility(View.VISIBLE);
                }else{
                    spaceshipImage.setVisibility(View.INVISIBLE);
                    mNo_more_data_tv.setVisibility(View.VISIBLE);
                    animationDrawable.stop();
                }
            }
        }
    }


    private void addHeaderAndFooter(PinnedSectionListView listView) {
        // Only the loading layout found in the inflated footer is added to the list, but all four
        // fields are read from it here.
        View footerView = LayoutInflater.from(getActivity()).inflate(IdentifierUtil.getLayoutId("robust_foreign_footer_image_loading"), null);
        mNo_more_data_tv = (TextView) footerView.findViewById(IdentifierUtil.getId("no_more_data_tv"));
        layout = (RelativeLayout) footerView.findViewById(IdentifierUtil.getId("robust_foreign_loading_layout"));
        mFooterLoadingRl = (RelativeLayout) footerView.findViewById(IdentifierUtil.getId("robust_foreign_footer_loading_rl"));
        spaceshipImage = (ImageView) footerView.findViewById(IdentifierUtil.getId("robust_foreign_loading"));
        // The spinner animation is the image's background, so the layout must give that view an
        // AnimationDrawable background or this cast fails.
        animationDrawable = (AnimationDrawable) spaceshipImage.getBackground();
        animationDrawable.start();
        listView.addFooterView(layout);
    }

    /**
     * Shows item rows and month header rows, and reports header rows to PinnedSectionListView as
     * pinned, so the current month's header stays at the top while its rows scroll.
     */
    class PinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private List<Item> data;

        public PinnedAdapter(List<Item> data) {
            super();
            this.data = data;
        }

        @Override
        public int getCount() {
            // The count and positions come straight from the shared list, so they already include
            // rows appended before notifyDataSetChanged.
            return data.size();
        }

        @Override
        public Item getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two types, matching the values ITEM (0) and SECTION (1) that getItemViewType returns
            // from each row.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }


        private final int[] COLORS = new int[]{
                IdentifierUtil.getColorId("colorAccent"), IdentifierUtil.getColorId("colorPrimary"),
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            final Item item = getItem(position);
            // A new view is inflated for every call and filled from the row.
            if (item.type == Item.ITEM) {
                view = View.inflate(getContext(),IdentifierUtil.getLayoutId("robust_foreign_my_bill_info_item"),null);
                final ImageView icon = (ImageView)view.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_info_icon"));
                final TextView name = (TextView)view.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_something_name"));
                TextView timeDay = (TextView)view.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_something_time_day"));
                final TextView price =(TextView)view.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_something_price"));
                name.setText(item.getItem_name());
                timeDay.setText(item.getFormatDetailTime());
                price.setText(item.getItem_value());
                // Type 0 rows get the bundled recharge icon and their own name. Other types load
                // the row's icon URL through Picasso and show the content text in place of the
                // name.
                if(item.getType_key() == 0){
                    icon.setImageResource(R.drawable.recharge_icon);
                    name.setText(item.getItem_name());
                    icon.setEnabled(false);
                }else{
                    Picasso.with(getContext()).load(item.getItem_icon()).into(icon);
                    name.setText(item.getContent());
                }
                // Tapping the icon fades in the prompt with this row's name and icon; after
                // TIME_ONE ms (7 seconds) message 1 hides it again. A new tap drops the hide
                // message of an earlier one, so the newer prompt gets its full time.
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), IdentifierUtil.getAnimId("robust_foreign_user_center_prompt_in"));
                        animation.setDuration(1000);
                        promptLayout.setVisibility(View.VISIBLE);
                        promptLayout.setAnimation(animation);
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessageDelayed(1, TIME_ONE);
                        promptText.setText(item.getPrompt_name());
                        Picasso.with(getContext()).load(item.getItem_icon()).into(promptIcon);
                    }
                });
            }
            // Header rows show the record's month tag.
            if (item.type == Item.SECTION) {
                view = View.inflate(getContext(),IdentifierUtil.getLayoutId("robust_foreign_my_bill_mouth_item"),null);
                TextView mouth = (TextView)view.findViewById(IdentifierUtil.getId("robust_foreign_my_bill_mouth"));
                mouth.setText(item.getAdapterLanguageSectionTimeTag());
            }
            return view;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only section rows stay pinned; ordinary item rows scroll away.
            return viewType == Item.SECTION;
        }

    }


    /**
     * One list row. type chooses between a bill record and a month header, and type_key holds the
     * record's order type, where 0 means the plus-sign record with the built-in icon.
     */
    public static class Item {
        public static final int ITEM = 0;
        public static final int SECTION = 1;
        private String content;
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
        public int getType_key() {
            return type_key;
        }

        public void setType_key(int type_key) {
            this.type_key = type_key;
        }

        private int type_key;
        private String item_name;
        private String prompt_name;
        public String getPrompt_name() {
            return prompt_name;
        }

        public void setPrompt_name(String prompt_name) {
            this.prompt_name = prompt_name;
        }
        /**
         * Rows are records unless setType marks them as headers.
         */
        public int type = ITEM;
        private long item_createtime;
        private String item_value;
        private String item_icon;
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Gives a year-month tag in the default locale, so two records share a header exactly when
         * their tags match.
         */
        private String computeSectionTimeTag(long timeMillis){
            return TimeUtils.millis2String(timeMillis,new SimpleDateFormat("yyyy-MM", Locale.getDefault()));
        }

        /**
         * Both this and getSectionTimeTag give the same tag from the creation time.
         */
        public String getAdapterLanguageSectionTimeTag(){
            return computeSectionTimeTag(getItem_createtime());
        }

        public String getSectionTimeTag() {
            return computeSectionTimeTag(getItem_createtime());
        }

        /**
         * For a "zh-CN" language the day carries the 日 suffix and a 24-hour clock; otherwise the
         * time is shown on a 12-hour clock with an AM/PM marker.
         */
        private String formatDetailTime(long timestamp) {
            String language = LanguageUtil.getLanguageEnv();
            String timeTag;
            if(language != null && language.trim().equals("zh-CN")){
                timeTag= TimeUtils.millis2String(timestamp, new SimpleDateFormat("dd日 HH:mm" , Locale.getDefault()));
            }else{
                timeTag= TimeUtils.millis2String(timestamp, new SimpleDateFormat("dd hh:mm aa", Locale.getDefault()));
            }
            return timeTag;
        }

        public String getItem_icon() {
            return item_icon;
        }

        public void setItem_icon(String item_icon) {
            this.item_icon = item_icon;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        /**
         * Gives the day-and-time text shown on a record row, built from the creation time.
         */
        public String getFormatDetailTime(){return formatDetailTime(getItem_createtime());}

        public long getItem_createtime() {
            return item_createtime;
        }

        public void setItem_createtime(long item_createtime) {
            this.item_createtime = item_createtime;
        }

        public String getItem_value() {
            return item_value;
        }

        public void setItem_value(String item_value) {
            this.item_value = item_value;
        }
    }

    /**
     * Bound to the main looper so the hiding below runs on the UI thread, whichever thread posted
     * message 1.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A 1.5 second fade from fully visible to clear is attached, and then the
                    // prompt is set to GONE. Other message codes are ignored.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                    alphaAnimation.setDuration(1500);
                    alphaAnimation.setFillAfter(true);
                    promptLayout.setAnimation(alphaAnimation);
                    promptLayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };
}
