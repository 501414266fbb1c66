/*
 * Shows one listed goods item, identified by a long id from the launching Intent, as a
 * pull-to-refresh comment list under a header. The header holds an image pager, seller info,
 * prices, tags, like count and liker avatars, and a bottom bar changes with the item's status and
 * with whether the current user owns it. onCreate inflates the views, then sends three ShopApi
 * requests (detail, first comment page, likers), each with a callback object that receives this
 * activity; the static accessors below expose private fields and methods to code outside the
 * class. When the detail arrives, bindGoodsDetail fills the header, and later clicks go through
 * onClick to share, edit price, take down, buy, like or comment. A broadcast receiver registered
 * in init closes the screen when an order for the same goods id succeeds.
 */
package com.eldero.more.controller.fashion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.more.App;
import com.eldero.more.R;
import com.eldero.more.controller.BaseExitActivity;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.widget.AutoScrollViewPager;
import com.widget.HorizontalListView;
import com.widget.dialog.BaseDialogFragment;
import com.widget.dialog.SimpleDialogFragment;
import com.widget.pullToRefresh.PullToRefreshListView;
import com.widget.tagview.TagListView;
import com.widget.viewPager.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.Banner;
import unnamed.BaseListAdapter;
import unnamed.Comment;
import unnamed.CommentListAdapter;
import unnamed.CommentCallback;
import unnamed.CommentListCallback;
import unnamed.DensityUtil;
import unnamed.ActivityHelper;
import unnamed.FashionDetailsHeadAdapter;
import unnamed.FashionDetailsPagerAdapter;
import unnamed.FashionDetailsLoadCallback;
import unnamed.FashionDetailsTouchListener;
import unnamed.GoodsDetail;
import unnamed.FashionDetailsAvatarClickListener;
import unnamed.LoveCallback;
import unnamed.Navigator;
import unnamed.PriceConfirmClickListener;
import unnamed.PriceDialogCancelListener;
import unnamed.ProgressDrawable;
import unnamed.RefreshListener;
import unnamed.ReplyItemClickListener;
import unnamed.LoveListCallback;
import unnamed.ServiceProvider;
import unnamed.ShopApi;
import unnamed.TagClickListener;
import unnamed.TagItem;
import unnamed.TakeDownCallback;
import unnamed.ToastUtil;
import unnamed.AppConfig;
import unnamed.TitleStyler;

/**
 * Single screen for one goods item; it is also the click listener for the title bar, bottom bar
 * and header views.
 */
public class FashionDetailsActivity
        extends BaseExitActivity implements
        View.OnClickListener
{
    private ImageView headImage, shareButton;
    private LinearLayout buyLayout, editLayout,
            commentLayout, loveLayout;
    private RelativeLayout bottomBar, pagerContainer;
    private AutoScrollViewPager headerPager;
    private UnderlinePageIndicator pageIndicator;
    
    private TextView
            nameText, timeText, titleText,
            newPriceText, oldPriceText,
            infoText, detailText, likeText,
            commentCountText,
            stateText, bottomPrice, buyButton;
    private TagListView tagList;
    private EditText commentInput;
    private ProgressBar loadingBar;
    private HorizontalListView loveList;
    
    /**
     * Adapter of the header image pager; bindGoodsDetail calls notifyDataSetChanged on it after
     * appending to imageUrls.
     */
    private FragmentPagerAdapter pagerAdapter;
    
    private PullToRefreshListView listView;
    
    private View headerView, touchPanel;
    
    private String replyTarget;
    
    /**
     * Intent extra key for the goods id; a missing extra reads as 0, which loadGoodsInfo treats as
     * invalid.
     */
    public final static String GOODS_ID_EXTRA = "goodsId"; // 商品Id
    /**
     * Sent with every ShopApi request here, and compared against the id in order-success
     * broadcasts.
     */
    private long goodsId;
    
    private BaseListAdapter<Comment> commentAdapter;
    /**
     * Backing list of commentAdapter; requestCommentPage clears it on refresh before the first
     * page is requested.
     */
    private List<Comment> comments   = new ArrayList<Comment>();
    private BaseListAdapter<Banner> loveAdapter;
    /**
     * Backing list of loveAdapter, the horizontal strip of users who liked the goods.
     */
    private List<Banner> loveUsers = new ArrayList<Banner>();
    
    /**
     * Image URLs for the header pager; bindGoodsDetail appends to it, and shareToPlatforms uses
     * its first entry as the share image.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    
    /**
     * Null until bindGoodsDetail gets a non-null detail; checkOnShelf returns false and shows
     * nothing while it is null.
     */
    private GoodsDetail goodsDetail;
    /**
     * True when the detail's userId equals App.userId; decides whether the edit bar or the buy bar
     * appears for on-shelf goods.
     */
    private boolean isOwner;
    /**
     * Used as share title and share content when the text views give empty strings.
     */
    private String  defaultTitle   = "好物铺";
    private String
            defaultContent = "让闲置的Ta，找到另一个家";
    /**
     * Created on the first share tap and reused afterwards, so platform content is set up only
     * once per activity.
     */
    private UMSocialService socialService;
    
    /**
     * 1-based comment page number; reset to 1 on refresh and incremented before each load-more
     * request.
     */
    private int page = 1;
    
    /**
     * Broadcast action that OrderSuccessReceiver listens for; the broadcast carries the ordered
     * goods id in the extra "goodsId".
     */
    private final static String ORDER_SUCCESS_ACTION = "eldero.more.order.success";
    
    private OrderSuccessReceiver orderReceiver;
    
    /**
     * Guards the edit and take-down buttons so a second tap does not open a second dialog.
     */
    private boolean actionPending;
    
    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static String setReplyTarget(FashionDetailsActivity activity,
            String target)
    {
        activity.replyTarget = target;
        return target;
    }
    
    /**
     * Returns the live list, so changes made by the caller show up in the pager and in sharing.
     */
    public static ArrayList getImageUrls(FashionDetailsActivity activity)
    {
        return activity.imageUrls;
    }
    
    public static void bindDetail(FashionDetailsActivity activity,
            GoodsDetail detail)
    {
        activity.bindGoodsDetail( detail );
    }
    
    public static void requestComments(FashionDetailsActivity activity,
            boolean refresh)
    {
        activity.requestCommentPage( refresh );
    }
    
    public static List getComments(FashionDetailsActivity activity)
    {
        return activity.comments;
    }
    
    public static void loadLoves(FashionDetailsActivity activity,
            boolean refresh)
    {
        activity.loadLoveList( refresh );
    }
    
    public static EditText getCommentInput(FashionDetailsActivity activity)
    {
        return activity.commentInput;
    }
    
    /**
     * Lets outside code clear or set the edit/take-down guard; returns the stored value.
     */
    public static boolean setActionPending(FashionDetailsActivity activity,
            boolean pending)
    {
        activity.actionPending = pending;
        return pending;
    }
    
    public static void openCommentBar(FashionDetailsActivity activity)
    {
        activity.showCommentBar();
    }
    
    public static LinearLayout getCommentLayout(FashionDetailsActivity activity)
    {
        return activity.commentLayout;
    }
    
    public static void closeCommentBar(FashionDetailsActivity activity)
    {
        activity.hideCommentBar();
    }
    
    public static ProgressBar getLoadingBar(FashionDetailsActivity activity)
    {
        return activity.loadingBar;
    }
    
    public static long getGoodsId(FashionDetailsActivity activity)
    {
        return activity.goodsId;
    }
    
    public static TextView getLikeText(FashionDetailsActivity activity)
    {
        return activity.likeText;
    }
    
    public static TextView getCommentCountText(FashionDetailsActivity activity)
    {
        return activity.commentCountText;
    }
    
    public static BaseListAdapter getCommentAdapter(
            FashionDetailsActivity activity)
    {
        return activity.commentAdapter;
    }
    
    /**
     * Reads the current comment page number that requestCommentPage last requested.
     */
    public static int getPage(FashionDetailsActivity activity)
    {
        return activity.page;
    }
    
    public static PullToRefreshListView getListView(
            FashionDetailsActivity activity)
    {
        return activity.listView;
    }
    
    public static List getLoveUsers(FashionDetailsActivity activity)
    {
        return activity.loveUsers;
    }
    
    public static LinearLayout getLoveLayout(FashionDetailsActivity activity)
    {
        return activity.loveLayout;
    }
    
    public static BaseListAdapter getLoveAdapter(FashionDetailsActivity activity)
    {
        return activity.loveAdapter;
    }
    
    public static GoodsDetail getGoodsDetail(FashionDetailsActivity activity)
    {
        return activity.goodsDetail;
    }
    
    public static TextView getBottomPrice(FashionDetailsActivity activity)
    {
        return activity.bottomPrice;
    }
    
    public static TextView getNewPriceText(FashionDetailsActivity activity)
    {
        return activity.newPriceText;
    }
    
    @Override
    public void onCreate(Bundle saved)
    {
        super.onCreate(saved);
        // The layout must be set before init, because initViews looks up every view in it.
        setContentView( R.layout.activity_fashion_details );
        init();
    }
    
    /**
     * Views are bound first, because loadGoodsInfo shows loadingBar and the requests it fires are
     * handed this activity; the order receiver is registered last.
     */
    private void init()
    {
        initViews();
        loadGoodsInfo();
        
        registerOrderReceiver();
    }
    
    private void registerOrderReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction( ORDER_SUCCESS_ACTION );
        orderReceiver = new OrderSuccessReceiver();
        // Registered on this activity, and unregistered in onDestroy.
        registerReceiver( orderReceiver, filter );
    }
    
    private void initViews()
    {
        setActionTitle( "商品详情" );
        TitleStyler.apply( findView( R.id.tv_action_title ) );
        
        // Each id here is routed to onClick, which switches on the view id.
        setClickListeners( new int[] { R.id.imgbtn_action_back, R.id.tv_buy,
                R.id.btn_comment, R.id.btn_down, R.id.btn_edit,
                R.id.imgbtn_action_share } );
        
        loadingBar = findView( R.id.progress );
        // Replaces the bar's default spinner with a non-rounded ProgressDrawable that uses a
        // decelerating interpolator; the bar stays hidden until a valid goods id starts loading.
        loadingBar.setIndeterminateDrawable( new ProgressDrawable.Builder( this )
                .setInterpolator( new DecelerateInterpolator() )
                .setRounded( false ).build() );
        loadingBar.setVisibility( View.GONE );
        
        listView = findView( R.id.pull_to_refresh_listview );
        bottomPrice = findView( R.id.tv_bottom_price );
        bottomBar = findView( R.id.ll_bottom );
        buyButton = findView( R.id.tv_buy );
        buyLayout = findView( R.id.ll_buy );
        commentLayout = findView( R.id.ll_comment );
        editLayout = findView( R.id.ll_edit );
        commentInput = findView( R.id.et_comment );
        touchPanel = findView( R.id.v_touch_panel );
        shareButton = findView( R.id.imgbtn_action_share );
        // The share button starts hidden; it opens the share panel once tapped.
        shareButton.setClickable( true );
        shareButton.setImageResource( R.drawable.share );
        shareButton.setVisibility( View.GONE );
        
        // The header is inflated without a parent, because it is added to the comment list as a
        // header view below.
        headerView = LayoutInflater.from( this ).inflate(
                R.layout.item_fashion_details_header, null );
        headImage = findViewIn( headerView, R.id.img_head );
        nameText = findViewIn( headerView, R.id.tv_name );
        timeText = findViewIn( headerView, R.id.tv_time );
        titleText = findViewIn( headerView, R.id.tv_title );
        newPriceText = findViewIn( headerView, R.id.tv_new_price );
        oldPriceText = findViewIn( headerView, R.id.tv_old_price );
        infoText = findViewIn( headerView, R.id.tv_info );
        tagList = findViewIn( headerView, R.id.tagview );
        detailText = findViewIn( headerView, R.id.tv_detail );
        likeText = findViewIn( headerView, R.id.tv_like );
        stateText = findViewIn( headerView, R.id.tv_state );
        commentCountText = findViewIn( headerView, R.id.tv_comment );
        loveList = findViewIn( headerView,
                R.id.hlv_listview );
        
        // The like count and comment count in the header act as buttons and reach onClick through
        // the ids tv_like and tv_comment.
        setClickListeners( new View[] { likeText, commentCountText } );
        
        pagerContainer = findViewIn( headerView,
                R.id.rl_pager );
        // The pager area is made as tall as the screen is wide, so the image area is square; for
        // example, a 1080 px wide screen gives a 1080 px tall pager.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.getScreenWidth( this ) );
        pagerContainer.setLayoutParams( params );
        
        loveLayout = findViewIn( headerView, R.id.ll_love );
        
        headerPager = findViewIn( headerView, R.id.pager );
        pageIndicator = findViewIn( headerView,
                R.id.indicator );
        // The pager adapter is built with this activity and the support fragment manager; the
        // indicator is bound to the same pager so its underline follows the page.
        headerPager.setAdapter( pagerAdapter = new FashionDetailsPagerAdapter(
                this, getSupportFragmentManager() ) );
        headerPager.setInterval( 5000 );
        headerPager.setScrollDurationFactor( 1 );
        pageIndicator.setViewPager( headerPager );
        
        // The header is added before setAdapter, because older Android ListView versions reject
        // addHeaderView after an adapter is set.
        listView.getRefreshableView().addHeaderView( headerView );
        commentAdapter = new CommentListAdapter( this, this, comments,
                R.layout.item_comment );
        listView.setOnRefreshListener( new RefreshListener( this ) );
        listView.getRefreshableView().setAdapter( commentAdapter );
        // Because of the header, list item positions are shifted by one relative to indexes in
        // comments.
        listView.getRefreshableView()
                .setOnItemClickListener( new ReplyItemClickListener( this ) );
        
        loveAdapter = new FashionDetailsHeadAdapter( this, this, loveUsers,
                R.layout.item_details_love );
        loveList.setAdapter( loveAdapter );
        
        // The touch panel is shown only while the comment bar is open; touches on it go to
        // FashionDetailsTouchListener.
        touchPanel.setOnTouchListener( new FashionDetailsTouchListener( this ) );
    }
    
    private void loadGoodsInfo()
    {
        // A missing extra gives 0, which is treated the same as an explicit 0.
        goodsId = getIntent().getLongExtra( GOODS_ID_EXTRA, 0 );
        if ( goodsId == 0 )
        {
            // With an invalid id nothing is requested and the loading bar stays hidden; the toast
            // appears only in debug builds.
            if ( AppConfig.DEBUG )
                ToastUtil.show( "商品Id错误！" );
        }
        else
        {
            loadingBar.setVisibility( View.VISIBLE );
            // Detail, first comment page and likers are requested one after another, each with its
            // own callback.
            ShopApi.getGoodsDetail( goodsId,
                    new FashionDetailsLoadCallback( this ) );
            requestCommentPage( true );
            loadLoveList( true );
        }
    }
    
    /**
     * Fills every header view and the bottom bar from one detail. A null detail is ignored and
     * leaves the screen unchanged.
     */
    private void bindGoodsDetail(GoodsDetail detail)
    {
        if ( detail != null )
        {
            goodsDetail = detail;
            // Status 1 is on shelf, the only status that shows the bottom bar at bind time; every
            // other status hides it.
            if ( detail.status == 1 ) // 已上架
            {
                bottomBar.setVisibility( View.VISIBLE );
                try
                {
                    // If App.userId is not a number, the exception is swallowed and isOwner keeps
                    // its previous value, which is false on the first bind.
                    isOwner = detail.userId == Long.parseLong( App.userId );
                }
                catch ( NumberFormatException e )
                {
                }
                if ( isOwner )
                {
                    editLayout.setVisibility( View.VISIBLE );
                }
                else
                {
                    buyLayout.setVisibility( View.VISIBLE );
                }
            }
            else
            // 其他状态不可购买
            {
                bottomBar.setVisibility( View.GONE );
            }
            
            ServiceProvider.getImageHelper().loadImage( detail.headImageUrl,
                    headImage );
            headImage.setOnClickListener( new FashionDetailsAvatarClickListener( this,
                    detail ) );
            nameText.setText( detail.nickname );
            timeText.setText( detail.pubTime );
            titleText.setText( detail.goodsName );
            // %.0f rounds to a whole number, so a price of 99.5 shows as ￥100 and 12.4 as ￥12; the
            // bottom bar and the header show the same text.
            bottomPrice.setText( "￥"
                    + String.format( "%.0f", detail.price ) );
            newPriceText.setText( "￥"
                    + String.format( "%.0f", detail.price ) );
            
            // An old price below 1 (for example 0 or 0.5) is treated as absent, and the
            // struck-through old price is hidden.
            if ( detail.oldPrice < 1 )
            {
                oldPriceText.setVisibility( View.GONE );
            }
            else
            {
                oldPriceText.setVisibility( View.VISIBLE );
                oldPriceText.setText( String.format( "￥%.0f",
                        detail.oldPrice ) );
                // 给原价加删除线
                oldPriceText.getPaint()
                        .setFlags( Paint.STRIKE_THRU_TEXT_FLAG );
            }
            
            // Integer division turns fineness into tenths: 95 gives 9, shown as 9成新; 100 gives 10,
            // shown as 全新; 50 or 59 gives 5, shown as 5成新及以下. The info line joins category, brand
            // and this label with "|".
            int quality = detail.fineness / 10;
            infoText.setText( detail.categoryName + "|" + detail.brandName + "|"
                    + (quality == 10 ? "全新" : quality <= 5 ? "5成新及以下"
                            : quality + "成新") );
            // 标签处理
            List<TagItem> tags = new ArrayList<TagItem>();
            // Three tags are built: category, brand and the same condition label as the info line.
            // Each tag gets a fresh TagItem.
            TagItem item = new TagItem();
            item.setName( detail.categoryName );
            tags.add( item );
            item = new TagItem();
            item.setName( detail.brandName );
            tags.add( item );
            item = new TagItem();
            item.setName( quality <= 5 ? "5成新及以下"
                    : (quality == 10 ? "全新" : (quality + "成新")) );
            tags.add( item );
            tagList.setTags( tags );
            tagList.setOnTagClickListener( new TagClickListener( this ) );
            
            detailText.setText( detail.memo );
            
            // The filled like icon is used when the current user already liked the goods.
            int resId = detail.isLove ? R.drawable.publish_like_press_icon
                    : R.drawable.publish_like_icon;
            Drawable drawable = this.getResources().getDrawable( resId );
            // setCompoundDrawables uses the drawable's bounds as given, so they must be set here
            // or the icon would not appear.
            drawable.setBounds( 0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight() );
            // 设置drawableLeft
            likeText.setCompoundDrawables( drawable, null, null, null );
            likeText.setText( String.valueOf( detail.loveNum ) );
            commentCountText.setText( String.valueOf( detail.commentNum ) );
            
            // New URLs are appended to imageUrls; an empty list leaves it unchanged, and the pager
            // is told to refresh either way.
            if ( detail.imageList.size() > 0 )
            {
                imageUrls.addAll( detail.imageList );
            }
            pagerAdapter.notifyDataSetChanged();
            
            // Status 2 (trading) gets a red badge; 3 (sold), 9 (timed out) and 110 (reported) get
            // a gray badge. The buy button turns gray for all four; any other status hides the
            // badge and uses the normal button color.
            if ( detail.status == 2 ) // 交易中
            {
                stateText.setText( "交易中" );
                stateText.setBackgroundResource( R.color.trans_red );
                stateText.setVisibility( View.VISIBLE );
                buyButton.setBackgroundResource( R.color.gray );
            }
            else if ( detail.status == 3 ) // 已出售
            {
                stateText.setText( "已出售" );
                stateText.setBackgroundResource( R.color.trans_gray );
                stateText.setVisibility( View.VISIBLE );
                buyButton.setBackgroundResource( R.color.gray );
            }
            else if ( detail.status == 9
                    || detail.status == 110) // 超时或被举报下架
            {
                stateText.setText( "已下架" );
                stateText.setBackgroundResource( R.color.trans_gray );
                stateText.setVisibility( View.VISIBLE );
                buyButton.setBackgroundResource( R.color.gray );
            }
            else
            {
                stateText.setVisibility( View.GONE );
                buyButton.setBackgroundResource( R.color.action_title );
            }
        }
    }
    
    @Override
    public void onClick(View view)
    {
        switch ( view.getId() )
        {
        case R.id.imgbtn_action_back: // 返回
            this.finish();
            break;
            
        case R.id.imgbtn_action_share: // 分享
            // The service is set up only on the first tap, so later taps share the title, text and
            // prices that were shown at that moment.
            if ( socialService == null )
            {
                socialService = UMServiceFactory.getUMSocialService(
                        "com.umeng.share", RequestType.SOCIAL );
                SocializeConfig config = socialService.getConfig();
                config.setShareSms( true );
                config.setShareMail( true );
                
                // Besides the listed platforms, SMS and mail are also enabled as share targets.
                config.setPlatforms( SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.LINE );
                socialService.getConfig()
                        .setSsoHandler( new SinaSsoHandler() );
                socialService.getConfig()
                        .setSsoHandler( new TencentWBSsoHandler() );
                shareToPlatforms( socialService );
            }
            
            // Runs on every tap, reusing the configured service.
            socialService.openShare( this, false );
            break;
            
        case R.id.btn_edit: // 编辑
            if ( !actionPending )
            {
                // The flag is set before checkOnShelf, so repeated taps are ignored while a dialog
                // is up. It is cleared only in onDialogResult or onDialogCancel.
                actionPending = true;
                if ( checkOnShelf() )
                {
                    // The price dialog opens only for on-shelf goods; its buttons go to
                    // PriceConfirmClickListener and PriceDialogCancelListener.
                    new PriceEditDialog().show( getSupportFragmentManager(),
                            "" );
                }
            }
            break;
            
        case R.id.btn_down: // 下架
            if ( !actionPending )
            {
                actionPending = true;
                if ( checkOnShelf() )
                {
                    // A positive answer arrives in onDialogResult, which takes the goods off
                    // shelf; a cancel arrives in onDialogCancel.
                    SimpleDialogFragment
                            .createBuilder( this, getSupportFragmentManager() )
                            .setTitle( "下架" )
                            .setMessage( "你要下架此商品吗？" ).setPositiveButtonText( "确定" )
                            .setNegativeButtonText( "取消" ).show();
                }
            }
            break;
            
        case R.id.tv_buy: // 购买
            // Buying is allowed only when the goods are on shelf. Otherwise checkOnShelf shows the
            // reason.
            if ( checkOnShelf() )
            {
                Navigator.toBuy( this, goodsDetail );
            }
            break;
            
        case R.id.tv_comment: // 评论
        {
            // Clearing the reply target makes the next submission a plain comment rather than a
            // reply.
            replyTarget = "";
            commentInput.setHint( "评论" );
            showCommentBar();
        }
            break;
        
        case R.id.tv_like: // 喜欢
        {
            // Sends a like toggle; the result is handled by LoveCallback, which is given this
            // activity.
            ShopApi.toggleLike( goodsId, new LoveCallback( this ) );
        }
            break;
        
        case R.id.btn_comment: // 点击提交时评论
        {
            // The text is trimmed first, so whitespace-only input counts as empty; the 140 limit
            // applies to the trimmed length in Java chars.
            String content = commentInput.getText().toString().trim();
            if ( TextUtils.isEmpty( content ) )
            {
                ToastUtil.show( "请输入评论内容！" );
            }
            else if ( content.length() > 140 )
            {
                ToastUtil.show( "评论最多可以输入140个字符！" );
            }
            else
            {
                // 直接回复用户时，replyTarget = @nickname(userId)
                String replyName = "";
                long replyUserId = 0;
                if ( !TextUtils.isEmpty( replyTarget ) )
                {
                    // For "@nick(42)" the indexes are at=0, left=5, right=8, giving name "nick"
                    // and id 42. indexOf takes the first match, so "@a(b(7)" gives name "a" and id
                    // text "b(7", which fails to parse and leaves the id 0. If the pattern does
                    // not match, the name stays "" and the id stays 0.
                    int atIndex = replyTarget.indexOf( "@" );
                    int leftIndex = replyTarget.indexOf( "(" );
                    int rightIndex = replyTarget.indexOf( ")" );
                    if ( atIndex != -1 && leftIndex != -1
                            && rightIndex != -1 && rightIndex > leftIndex
                            && leftIndex > atIndex )
                    {
                        replyName = replyTarget.substring(
                                atIndex + 1, leftIndex );
                        String userIdText = replyTarget.substring(
                                leftIndex + 1, rightIndex );
                        try
                        {
                            replyUserId = Long.parseLong( userIdText );
                        }
                        catch ( NumberFormatException e )
                        {
                        }
                    }
                }
                // The goods id, trimmed text and parsed reply target go to the server;
                // CommentCallback handles the response.
                ShopApi.replyGoodsComment( goodsId, content, replyUserId,
                        replyName, new CommentCallback( this ) );
            }
        }
            break;
        
        default:
            break;
        }
    }
    
    /**
     * Builds one share content object per platform from the header texts and registers each on the
     * service. The text is the detail, a newline, then "new price/old price", for example
     * "￥120/￥200"; when the old price text was never set, the part after the slash is empty.
     */
    private void shareToPlatforms(UMSocialService socialService)
    {
        String title = titleText.getText().toString();
        String content = null;
        String detail = detailText.getText().toString();
        String price = newPriceText.getText().toString() + "/"
                + this.oldPriceText.getText().toString();
        content = new StringBuilder( detail ).append( "\n" ).append( price )
                .toString();
        String targetUrl = AppConfig.shareUrl;
        
        // An empty title view falls back to the default title.
        if ( TextUtils.isEmpty( title ) )
        {
            title = defaultTitle;
        }
        if ( TextUtils.isEmpty( content ) )
        {
            content = defaultContent;
        }
        // 配置QQ
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler( this,
                AppConfig.qqAppId, AppConfig.qqAppKey );
        qqSsoHandler.addToSocialSDK();
        // 配置QZone
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler( this,
                AppConfig.qqAppId,
                AppConfig.qqAppKey );
        qZoneSsoHandler.addToSocialSDK();
        
        QQShareContent qqShareContent = new QQShareContent();// 支持QQ分享
        qqShareContent.setShareContent( content );// 设置分享内容
        qqShareContent.setTitle( title );// 设置分享的标题
        // The first image URL is the picture for every platform below.
        qqShareContent.setShareImage( new UMImage( this,
                imageUrls.get( 0 ) ) );// 设置分享图片
        qqShareContent.setTargetUrl( targetUrl );// 设置点击消息的跳转URL
        
        socialService.setShareMedia( qqShareContent );
        
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setShareContent( content );
        qZoneShareContent.setTargetUrl( targetUrl );
        qZoneShareContent.setTitle( title );
        qZoneShareContent.setShareImage( new UMImage( this,
                imageUrls.get( 0 ) ) );
        socialService.setShareMedia( qZoneShareContent );
        
        // 配置微信
        UMWXHandler wxHandler = new UMWXHandler( this,
                AppConfig.wxAppId,
                AppConfig.wxAppSecret );
        wxHandler.addToSocialSDK();
        // 配置微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler( this,
                AppConfig.wxAppId,
                AppConfig.wxAppSecret );
        wxCircleHandler.setToCircle( true );
        wxCircleHandler.addToSocialSDK();
        // 支持微信分享
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent( content );
        weixinContent.setTitle( title );
        weixinContent.setTargetUrl( targetUrl );
        weixinContent.setShareImage( new UMImage( this,
                imageUrls.get( 0 ) ) );
        socialService.setShareMedia( weixinContent );
        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent( content );
        circleMedia.setTitle( title );
        circleMedia.setShareImage( new UMImage( this,
                imageUrls.get( 0 ) ) );
        circleMedia.setTargetUrl( targetUrl );
        socialService.setShareMedia( circleMedia );
        // 腾讯微博
        TencentWbShareContent tencentContent = new TencentWbShareContent();
        // For the two Weibo platforms, the target URL is appended directly to the text with no
        // separator.
        tencentContent.setShareContent( content + targetUrl );
        tencentContent.setTitle( title );
        tencentContent.setShareImage( new UMImage( this,
                imageUrls.get( 0 ) ) );
        socialService.setShareMedia( tencentContent );
        // 新浪微博
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent( content + targetUrl );
        sinaContent.setTitle( title );
        sinaContent.setShareImage( new UMImage( this,
                imageUrls.get( 0 ) ) );
        socialService.setShareMedia( sinaContent );
    }
    
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent intent)
    {
        // Single sign-on results from the share platforms come back through this method.
        super.onActivityResult( reqCode, resCode, intent );
        if ( socialService != null )
        {
            // The handler matching the request code receives the result so it can finish
            // authorization; results for other request codes are ignored here.
            UMSsoHandler ssoHandler = socialService.getConfig()
                    .getSsoHandler( reqCode );
            if ( ssoHandler != null )
            {
                ssoHandler.authorizeCallBack( reqCode, resCode, intent );
            }
        }
    }
    
    /**
     * Returns true only when the goods are loaded with status 1. Statuses 2, 3, 9 and 110 show a
     * toast with the reason; a null detail or any other status returns false silently.
     */
    private boolean checkOnShelf()
    {
        boolean result = false;
        if ( goodsDetail != null )
        {
            int status = goodsDetail.status;
            if ( status == 1 )
            {
                result = true;
            }
            else if ( status == 2 )
            {
                ToastUtil.show( "该商品正在交易中，暂不支持当前操作！" );
            }
            else if ( status == 3 )
            {
                ToastUtil.show( "该商品已交易成功下架！" );
            }
            else if ( status == 9 )
            {
                ToastUtil.show( "该商品交易超时已被下架！" );
            }
            else if ( status == 110 )
            {
                ToastUtil.show( "该商品被用户举报，已被下架！" );
            }
        }
        return result;
    }
    
    /**
     * For on-shelf goods, the comment input takes the place of the edit or buy bar inside the
     * visible bottom bar. Otherwise the bottom bar was hidden at bind time, so it is shown to hold
     * the input. The touch panel is shown and the keyboard opened.
     */
    private void showCommentBar()
    {
        commentLayout.setVisibility( View.VISIBLE );
        touchPanel.setVisibility( View.VISIBLE );
        if ( goodsDetail != null
                && goodsDetail.status == 1 )
        {
            if ( isOwner )
            {
                editLayout.setVisibility( View.GONE );
            }
            else
            {
                buyLayout.setVisibility( View.GONE );
            }
        }
        else
        {
            bottomBar.setVisibility( View.VISIBLE );
        }
        ActivityHelper.showKeyboard( this, commentInput );
    }
    
    /**
     * Undoes showCommentBar: restores the edit or buy bar for on-shelf goods, or hides the whole
     * bottom bar again for other statuses, then closes the keyboard.
     */
    private void hideCommentBar()
    {
        commentLayout.setVisibility( View.GONE );
        touchPanel.setVisibility( View.GONE );
        if ( goodsDetail != null
                && goodsDetail.status == 1 )
        {
            if ( isOwner )
            {
                editLayout.setVisibility( View.VISIBLE );
            }
            else
            {
                buyLayout.setVisibility( View.VISIBLE );
            }
        }
        else
        {
            bottomBar.setVisibility( View.GONE );
        }
        ActivityHelper.hideKeyboard( this, commentInput );
    }
    
    /**
     * With refresh, the page resets to 1 and the list is emptied at once, before the response
     * arrives. Without it the page is incremented first, so after pages 1 and 2 the next load-more
     * asks for page 3.
     */
    private void requestCommentPage(boolean refresh)
    {
        if ( refresh )
        {
            page = 1;
            comments.clear();
        }
        else
        {
            ++page;
        }
        ShopApi.getGoodsCommentPage( goodsId, page,
                new CommentListCallback( this ) );
    }
    
    // 获取“喜欢”的用户列表
    private void loadLoveList(boolean refresh)
    {
        // No local state changes here; the refresh flag is passed to LoveListCallback.
        ShopApi.getGoodsLikers( goodsId, new LoveListCallback(
                this, refresh ) );
    }
    
    // 价格编辑 弹窗
    public class PriceEditDialog extends BaseDialogFragment
    {
        /**
         * Exposes the enclosing activity to the dialog's button listeners, which receive the
         * dialog.
         */
        public final FashionDetailsActivity activity = FashionDetailsActivity.this;
        
        /**
         * Only this activity can create the dialog.
         */
        private PriceEditDialog()
        {
        }
        
        @Override
        protected Builder build(Builder builder)
        {
            EditText editText = new EditText( FashionDetailsActivity.this );
            editText.setBackgroundResource( 0 );
            // Digits only, at most 7 characters, so the largest price that can be entered is
            // 9999999; the hint shows the current price rounded to a whole number.
            editText.setFilters( new InputFilter[] { new InputFilter.LengthFilter( 7 ) } );
            editText.setInputType( InputType.TYPE_CLASS_NUMBER );
            if ( goodsDetail != null )
            {
                editText.setHint( String.format( "%.0f",
                        goodsDetail.price ) );
            }
            
            builder.setView( editText );
            builder.setTitle( "你可以修改价格" );
            
            builder.setPositiveButton( "确定",
                    new PriceConfirmClickListener( this, editText ) );
            builder.setNegativeButton( "取消", new PriceDialogCancelListener( this ) );
            return builder;
        }
    }
    
    // 交互响应
    @Override
    public void onDialogResult(int whichDialog, Bundle arg)
    {
        // 下架商品
        ShopApi.offShelfGoods( goodsId, new TakeDownCallback( this ) );
        // onDialogResult does not check whichDialog; any positive dialog result here sends the
        // off-shelf request and clears the guard.
        actionPending = false;
    }
    
    @Override
    public void onDialogCancel(int whichDialog)
    {
        super.onDialogCancel( whichDialog );
        // Clears the guard so the edit and take-down buttons respond again.
        actionPending = false;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Auto-scroll stops while the screen is not in the foreground and restarts in onResume.
        headerPager.stopAutoScroll();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        headerPager.startAutoScroll();
    }
    
    class OrderSuccessReceiver extends BroadcastReceiver
    {
        private OrderSuccessReceiver()
        {
        }
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action is checked again even though the filter lists only this action.
            if ( intent.getAction().equals( ORDER_SUCCESS_ACTION ) )
            {
                // A broadcast without the extra reads as 0; it matches only when this screen was
                // also opened with no valid id.
                long goodsId = intent.getLongExtra( "goodsId", 0 );
                if ( goodsId == FashionDetailsActivity.this.goodsId )
                {
                    FashionDetailsActivity.this.finish();
                }
            }
        }
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Exceptions are swallowed, for example the IllegalArgumentException thrown when the
            // receiver is not registered.
            unregisterReceiver( orderReceiver );
        }
        catch ( Exception e )
        {
            
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // Back first closes an open comment bar; only a second back leaves the screen.
        if ( commentLayout.getVisibility() == View.VISIBLE )
        {
            hideCommentBar();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
