/*
 * Lists the user's orders of one side, bought or sold, in a pull-to-refresh list, and runs the
 * actions each order allows. Creation registers a broadcast receiver and starts the first page
 * load through ShopApi; later status, delete and refund broadcasts change the matching Order in
 * the shared list and redraw the adapter. Row buttons and their labels come from bindOrderButtons,
 * and dialog results come back through onDialogResult, which passes the request code to
 * handleOrderAction as the action type. The static accessors let code outside the class read and
 * change the fragment's private state, and the static requesting flag is shared by every instance.
 */
package com.eldero.more.controller.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.BaseFragment;
import com.widget.dialog.BaseDialogFragment;
import com.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.InputDialogFragment;
import unnamed.CloseOrderCallback;
import unnamed.ConfirmReceiptCallback;
import unnamed.DeleteOrderCallback;
import unnamed.OrderActionHandler;
import unnamed.OrderAdapter;
import unnamed.OrderButtonClickListener;
import unnamed.OrderActionClickListener;
import unnamed.Order;
import unnamed.OrderItemClickListener;
import unnamed.OrderLoadCallback;
import unnamed.OrderPullListener;
import unnamed.PaymentManager;
import unnamed.ProcessOrderCallback;
import unnamed.ProcessReturnCallback;
import unnamed.ProgressDrawable;
import unnamed.RefundApplyCallback;
import unnamed.SendGoodsDialogFragment;
import unnamed.ShipOrderCallback;
import unnamed.ShopApi;
import unnamed.ToastUtil;

public class MineOrderFragment extends BaseFragment {

    private List<Order> orders = new ArrayList<Order>();
    private int orderType = 0;//0为买入 1为卖出
    /**
     * True means the next load replaces the list from page 1; false means it fetches the following
     * page.
     */
    private boolean refreshing = true;
    private int page = 1;
    private PullToRefreshListView listView;
    private BaseListAdapter<Order> adapter;
    /**
     * Static, so one flag is shared by all instances; this class only ever clears it, on dialog
     * cancel, dialog result and resume.
     */
    public static boolean requesting = false;
    private ProgressBar progressBar;

    public MineOrderFragment() {
    }

    /**
     * The type goes into the fragment arguments, so a fragment the system recreates through the
     * empty constructor lists the same orders.
     */
    public MineOrderFragment(int type) {
        orderType = type;
        Bundle arguments = new Bundle();
        arguments.putInt("orderType", type);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read back from the arguments, which also covers an instance the system built
        // through the empty constructor.
        orderType = getArguments().getInt("orderType");
        // Registered in onCreate and unregistered in onDestroy, so updates are still applied to
        // the list while the view is torn down.
        registerStatusReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_order, null);
        initViews(view);
        startLoading();
        return view;
    }

    private void initViews(View view) {
        progressBar = findView(view, R.id.progress);
        // The progress bar starts hidden and is shown only by startLoading.
        progressBar.setIndeterminateDrawable(new ProgressDrawable.ProgressDrawableBuilder(getActivity()).interpolator(new DecelerateInterpolator()).reversed(false).build());
        progressBar.setVisibility(View.GONE);

        listView = view.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(new OrderPullListener(this));
        // The adapter wraps the same orders list instance, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new OrderAdapter(this, getActivity(), orders, R.layout.item_mine_order);
        listView.getRefreshableView().setOnItemClickListener(new OrderItemClickListener(this));
        listView.getRefreshableView().setAdapter(adapter);
    }

    private void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        loadOrders();
    }

    private void registerStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("eldero.more.order.state");
        intentFilter.addAction("eldero.more.order.del");
        intentFilter.addAction("eldero.more.refund.agree");
        intentFilter.addAction("eldero.more.refund.refuse");
        statusReceiver = new OrderStatusReceiver();
        // The receiver is registered on the hosting activity, so the fragment must be attached
        // when onCreate runs.
        getActivity().registerReceiver(statusReceiver, intentFilter);
    }

    private void loadOrders() {
        // Maps the fragment's own type to the API's code: 0 becomes 1 and 1 becomes 2.
        int type = orderType == 0 ? 1 : 2;
        if (refreshing) {
            // With refreshing false and page at 3, page becomes 4 before the request is made, so
            // page always names the page last requested.
            page = 1;
        } else {
            page++;
        }
        ShopApi.getOrderList(type, page, new OrderLoadCallback(this));
    }

    /**
     * Both buttons are hidden first and shown only by the matching branch, so a recycled row never
     * keeps visibility from an earlier order. Each button gets its own click listener built from
     * the order, type and status read here.
     */
    public static void bindOrderButtons(FragmentActivity context,
                                        int orderType, Order order, TextView statusView, Button button1,
                                        Button button2, final FragmentManager fm, final PaymentManager.PaymentListener listener) {
        int status = order.status;
        int refundStatus = order.refundStatus;

        button1.setVisibility(View.GONE);
        button1.setOnClickListener(new OrderButtonClickListener(order,
                orderType, status, context, listener, statusView, fm));

        button2.setVisibility(View.GONE);
        button2.setOnClickListener(new OrderActionClickListener(order, orderType, status, fm, statusView, refundStatus, context));

        // First pass by order status alone; the refund block below may then override visibility,
        // labels and status text.
        if (orderType == 0) {
            if (status == 0) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("付款");
                button2.setVisibility(View.VISIBLE);
                button2.setText("关闭");
            } else if (status == 1) {
                // For the buyer, the refund button appears only when no refund exists and the
                // order allows one.
                if (refundStatus == 0 && order.isShowRefund) {
                    button2.setVisibility(View.VISIBLE);
                    button2.setText("退款");
                }
            } else if (status == 2) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("收货");
                if (refundStatus == 0 && order.isShowRefund) {
                    button2.setVisibility(View.VISIBLE);
                    button2.setText("退款");
                }
            } else if (status == 9) {
                if (refundStatus == 0 && order.isShowRefund) {
                    button2.setVisibility(View.VISIBLE);
                    button2.setText("退款");
                }
            } else if (status == 10) {
                if (!order.deleteFlag) {
                    button2.setVisibility(View.VISIBLE);
                    button2.setText("删除");
                }
            }
        } else if (orderType == 1) {
            // The empty branches leave both seller buttons hidden for status 0, 2 and 9.
            if (status == 0) {

            } else if (status == 1) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("发货");
            } else if (status == 2) {

            } else if (status == 9) {

            } else if (status == 10) {
                if (!order.deleteFlag) {
                    button2.setVisibility(View.VISIBLE);
                    button2.setText("删除");
                }
            }
        }

        // Any status other than 0, 1, 2, 9 or 10 falls through to the last label.
        String statusText = "";
        if (status == 0) {
            statusText = "待付款";
        } else if (status == 1) {
            statusText = "待发货";
        } else if (status == 2) {
            statusText = "已发货";
        } else if (status == 9) {
            statusText = "交易成功";
        } else if (status == 10) {
            statusText = "已关闭";
        } else {
            statusText = "异常订单";
        }
        // 退款情况处理
        if (refundStatus != 0 && (status == 1 ||
                status == 2 || status == 9)) {
            if (orderType == 0) {
                if (refundStatus == 1 || refundStatus == 2) {
                    button1.setVisibility(View.GONE);
                    button2.setVisibility(View.GONE);
                }
            } else if (orderType == 1) {
                if (refundStatus == 1) {
                    if (status == 1) {
                        button1.setVisibility(View.VISIBLE);
                        button1.setText("发货");
                    }
                    button2.setVisibility(View.VISIBLE);
                    button2.setText("处理");
                } else if (refundStatus == 2) {
                    if (status == 1) {
                        button1.setVisibility(View.GONE);
                    }
                }
            }

            if (refundStatus == 1) {
                statusText = "退款中";
            } else if (refundStatus == 2) {
                // With status 9 the success label is kept even after refundStatus 2 or 10.
                if (status != 9) {
                    statusText = "已关闭";
                }
            } else if (refundStatus == 3) {
            } else if (refundStatus == 10) {
                if (status != 9) {
                    statusText = "已关闭";
                }
            }
        }
        statusView.setText(statusText);
    }

    /**
     * 创建订单处理窗口
     */
    private static void createOrderDialog(FragmentManager fm,
                                          long orderId) {
        BaseDialogFragment fragment = new SendGoodsDialogFragment(orderId);
        fragment.setCancelable(false);
        fragment.show(fm, "");
    }

    private static void createInputDialog(FragmentManager fm, String title,
                                           String message, String hint, int requestCode,
                                           Bundle extraData, TextValidator validator) {
        // The dialog gets the request code, which later returns through onDialogResult and is used
        // as the action type in handleOrderAction.
        BaseDialogFragment fragment = new InputDialogFragment(message, hint, title, validator, extraData, requestCode);
        fragment.setCancelable(false);
        fragment.show(fm, "");
    }

    class OrderStatusReceiver extends BroadcastReceiver {

        private OrderStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("eldero.more.order.state")) {
                // A missing extra gives id 0, which matches only an order whose id is 0.
                long id = intent.getLongExtra("id", 0);
                int status = intent.getIntExtra("status", 0);
                int refundStatus = intent.getIntExtra("refundStatus", 0);
                updateOrderStatus(MineOrderFragment.this, id, status, refundStatus);
                getAdapter(MineOrderFragment.this).notifyDataSetChanged();
            } else if (intent.getAction().equals("eldero.more.order.del")) {
                long id = intent.getLongExtra("id", 0);
                removeOrder(MineOrderFragment.this, id);
                getAdapter(MineOrderFragment.this).notifyDataSetChanged();
            } else if (intent.getAction().equals("eldero.more.refund.agree")) {
                long id = intent.getLongExtra("orderId", 0);
                // A granted refund sets status 10 and refundStatus 2, so the row shows the closed
                // label.
                updateOrderStatus(MineOrderFragment.this, id, 10, 2);
                getAdapter(MineOrderFragment.this).notifyDataSetChanged();
            } else if (intent.getAction().equals("eldero.more.refund.refuse")) {
                long id = intent.getLongExtra("orderId", 0);
                // Status -1 leaves the order status as it is and sets refundStatus to 3.
                updateOrderStatus(MineOrderFragment.this, id, -1, 3);
                getAdapter(MineOrderFragment.this).notifyDataSetChanged();
            }
        }

    }

    public static boolean isRefreshing(MineOrderFragment fragment) {
        return fragment.refreshing;
    }

    public static int getOrderType(MineOrderFragment fragment) {
        return fragment.orderType;
    }

    public static List getOrders(MineOrderFragment fragment) {
        return fragment.orders;
    }

    public static boolean setRefreshing(MineOrderFragment fragment, boolean refreshing) {
        return fragment.refreshing = refreshing;
    }

    public static void reloadOrders(MineOrderFragment fragment) {
        fragment.loadOrders();
    }

    public static BaseListAdapter getAdapter(MineOrderFragment fragment) {
        return fragment.adapter;
    }

    public static ProgressBar getProgressBar(MineOrderFragment fragment) {
        return fragment.progressBar;
    }

    public static void updateOrderStatus(MineOrderFragment fragment, long id, int status, int refundStatus) {
        fragment.updateOrderById(id, status, refundStatus);
    }

    public static PullToRefreshListView getListView(MineOrderFragment fragment) {
        return fragment.listView;
    }

    public static void removeOrder(MineOrderFragment fragment, long id){
        fragment.removeOrderById(id);
    }

    public static void showOrderDialog(FragmentManager fm, long orderId) {
        MineOrderFragment.createOrderDialog(fm, orderId);
    }

    public static void showInputDialog(FragmentManager fm, String title, String message, String hint, int requestCode, Bundle extraData, TextValidator validator) {
        MineOrderFragment.createInputDialog(fm, title, message, hint, requestCode, extraData, validator);
    }

    /**
     * Extends Serializable, so an implementation can be serialized along with the dialog that
     * holds it.
     */
    public interface TextValidator extends java.io.Serializable {
        boolean validate(String text);
    }

    public interface OrderActionListener{
        void onResult(int type,long orderId,int status,int refundStatus);
    }

    /**
     * Dispatches on the action type, normally a dialog request code: 1 and 2 close the order with
     * different reason codes, 12 ships, 21 confirms receipt, 30 applies for a refund, 103 deletes,
     * and 201 and 202 refuse or grant a refund. A null bundle or an unknown type sends nothing,
     * and the listener is reached only through the callback built for each call.
     */
    public static void handleOrderAction(final int actionType, Bundle bundle, final OrderActionListener listener) {
        if (actionType == 1) {
            if (bundle != null) {
                final long orderId = bundle.getLong("id");
                // Reason code 2 with the text the user entered; action 2 below uses code 1 and a
                // fixed seller text.
                ShopApi.cancelOrderWithReason(orderId, 2, bundle.getString("refund"), new CloseOrderCallback(listener, actionType, orderId));
            }
        } else if (actionType == 2) {
            if (bundle != null) {
                long orderId = bundle.getLong("id");
                ShopApi.cancelOrderWithReason(orderId, 1, "卖家关闭订单", new CloseOrderCallback(listener, actionType, orderId));
            }
        } else if (actionType == 12) {
            if (bundle != null) {
                final long orderId = bundle.getLong("id");
                String shipName = bundle.getString("companyName");
                // Both shipping fields are checked before any request; a blank one shows a toast
                // and returns without calling the API.
                if (TextUtils.isEmpty(shipName)) {
                    ToastUtil.show("请输入快递名称");
                    return;
                }
                String shipNo = bundle.getString("companyNo");
                if (TextUtils.isEmpty(shipNo)) {
                    ToastUtil.show("请输入快递单号");
                    return;
                }
                ShopApi.shipOrder(orderId, shipName, shipNo, new ShipOrderCallback(listener, actionType, orderId));
            }
        } else if (actionType == 21) {
            if (bundle != null) {
                final long orderId = bundle.getLong("id");
                ShopApi.confirmReceipt(orderId, new ConfirmReceiptCallback(listener, actionType, orderId));
            }
        } else if (actionType == 30) {
            if (bundle != null) {
                final long orderId = bundle.getLong("id");
                String reason = bundle.getString("refund");
                // Example: the reason "a" has length 1, so a toast is shown and no refund request
                // is sent.
                if (TextUtils.isEmpty(reason) || reason.length() < 2) {
                    ToastUtil.show("申请理由长度不能小于2！");
                    return;
                }
                ShopApi.applyRefund(orderId, reason, new RefundApplyCallback(listener, actionType, orderId));
            }
        } else if (actionType == 103) {
            if (bundle != null) {
                final long orderId = bundle.getLong("id");
                ShopApi.deleteOrder(orderId, new DeleteOrderCallback(listener, actionType, orderId));
            }
        } else if (actionType == 201) {
            if (bundle != null) {
                long orderId = bundle.getLong("id");
                ShopApi.refuseRefund(orderId, bundle.getString("refund"), new ProcessReturnCallback(listener, actionType, orderId));
            }
        } else if (actionType == 202) {
            if (bundle != null) {
                long orderId = bundle.getLong("id");
                ShopApi.agreeRefund(orderId, new ProcessOrderCallback(listener, actionType, orderId));
            }
        }
    }

    @Override
    public void onDialogCancel(int requestCode) {
        MineOrderFragment.requesting = false;
    }

    private void removeOrderById(long orderId) {
        for (Order order : orders) {
            if (order.orderId == orderId) {
                // The break right after the removal ends the for-each, so the iterator is not
                // advanced over the changed list; only the first order with the id is removed.
                orders.remove(order);
                break;
            }
        }
    }

    private void updateOrderById(long orderId, int status, int refundStatus) {
        for (Order order : orders) {
            if (order.orderId == orderId) {
                // -1 in either argument means leave that field unchanged.
                if (status != -1) {
                    order.status = status;
                }
                if (refundStatus != -1) {
                    order.refundStatus = refundStatus;
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            // Redraws rows whose orders were changed while the fragment was not in front.
            adapter.notifyDataSetChanged();
        }
        MineOrderFragment.requesting = false;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and ignored, so onDestroy completes even when
        // the receiver is not registered.
        try {
            getActivity().unregisterReceiver(statusReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDialogResult(int requestCode, Bundle data) {
        handleOrderAction(requestCode, data, new OrderActionHandler(this));
        MineOrderFragment.requesting = false;
    }
    private OrderStatusReceiver statusReceiver;

}
