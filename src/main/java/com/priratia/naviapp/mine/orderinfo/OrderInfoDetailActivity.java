/*
 * Shows the orders passed in the launching Intent as a JSON string, and lets the user pay for an
 * unpaid one. onCreate parses the "orders" array into orderInfoBeens, then binds MyAdapter to the
 * ListView. Only rows whose status equals NO_PAY get an enabled pay button. Tapping it stores that
 * row's order in the shared field orderInfoBeen, and getOrderDetailFormServer posts that order's
 * id, decodes the reply, fills orderBeen through getOrderInfo and hands it to Pay when respCode is
 * 100. getOrderGenerateFormServer follows the same reply path for a fixed one-commodity generate
 * request.
 */
package com.priratia.naviapp.mine.orderinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.mine.carmodecheck.CommodityBeen;
import com.priratia.naviapp.mine.carmodecheck.OrderBeen;
import com.priratia.naviapp.mine.carmodecheck.Pay;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;
import com.priratia.naviapp.utils.Util_APP;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the title bar's back arrow; the pay buttons in the rows use
 * MyItemButtonClick instead.
 */
public class OrderInfoDetailActivity extends BaseActivity implements View.OnClickListener
{

    private Context mContext;
    private ListView lv_orders;
    private MyAdapter adapter;

    private String urlTrade = "";
    /**
     * Each of these URLs is joined with params.toString() only to build a log line; the request
     * itself receives the URL and params as separate arguments.
     */
    private String urlGenerate = "http://shop-auth.example:8181/shop/order/order_generate.html?";
    private String urlOrderDetail = "http://shop-auth.example:8181/shop/order/order_get_details.html?";

    private JSONObject jsonOrder;
    private OrderBeen orderBeen;

    /**
     * Plays two roles: initData uses it as the loop's current order, so after parsing it points at
     * the last order, and MyItemButtonClick overwrites it with the tapped row's order before
     * getParamOrderDetail reads its id.
     */
    private OrderInfoBeen orderInfoBeen;
    private List<OrderInfoBeen> orderInfoBeens;
    private MyProgressDialog pDialog;
    private TextView tv_poi_title;
    private JSONObject jsonOrderInfo;
    private Button button_pay;
    private TextView commodity_textview;
    private TextView price_textview;
    private TextView dataSize_textview;
    private TextView dataVer_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_orderinfo);

        // initData must run before initWidget, because the adapter attached there reads
        // orderInfoBeens for getCount; inflateData has an empty body.
        initTitle();

        initData();
        initWidget();
        inflateData();
    }

    private void initTitle()
    {
        ((TextView) findViewById(R.id.tv_poi_title)).setText(R.string.user_orderinfo_title);

        ImageView back = (ImageView) findViewById(R.id.iv_poi_back);
        back.setOnClickListener(this);
    }

    private void inflateData()
    {
    }

    private void initData()
    {
        mContext = this;
        orderInfoBeens = new ArrayList<OrderInfoBeen>();
        // The "orderinfodetail" extra is expected to be a JSON object holding an "orders" array.
        String orderinfodetail = getIntent().getStringExtra("orderinfodetail");
        try
        {
            // A malformed string or a missing key throws JSONException, which is only printed, so
            // the list keeps whatever orders were parsed before the failure; if the third order
            // lacks "body", the first two are still shown.
            jsonOrderInfo = new JSONObject(orderinfodetail);

            JSONArray arrayList = jsonOrderInfo.getJSONArray("orders");


            for (int i = 0; i < arrayList.length(); i++)
            {
                // Each order needs id, status, updateTime, totalFee and body, read with typed
                // getters that throw when a key is missing or has the wrong type.
                orderInfoBeen = new OrderInfoBeen();
                orderInfoBeen.setId(arrayList.getJSONObject(i).getString("id"));
                orderInfoBeen.setStatus(arrayList.getJSONObject(i).getInt("status"));
                orderInfoBeen.setUpdateTime(arrayList.getJSONObject(i).getString("updateTime"));
                orderInfoBeen.setTotalFee(arrayList.getJSONObject(i).getDouble("totalFee"));
                orderInfoBeen.setBody(arrayList.getJSONObject(i).getString("body"));
                orderInfoBeens.add(orderInfoBeen);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void initWidget()
    {
        lv_orders = (ListView) findViewById(R.id.lv_orders);
        // A cache color hint of 0 is transparent, so the list keeps its own background while it
        // scrolls.
        lv_orders.setCacheColorHint(0);
        adapter = new MyAdapter();
        lv_orders.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The back arrow just closes this screen; no result is returned to the caller.
            case R.id.iv_poi_back:
                this.finish();
                break;

        }
    }

    // Encoded request parameter for looking up the currently selected order
    private String getParamOrderDetail()
    {
        JSONObject json = new JSONObject();
        try
        {
            // Reads the id of the order most recently chosen through MyItemButtonClick.
            json.put("orderId", orderInfoBeen.getId());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The request body is the JSON text passed through Util_APP.encode; replies are turned
        // back with Util_APP.decode in the handlers.
        return Util_APP.encode(json.toString());
    }

    private String getParamOrder()
    {
        JSONObject json = new JSONObject();
        try
        {
            // Builds a request for one commodity with quantity 1 and a single discount entry whose
            // "did" is an empty string.
            json.put("deviceNo", Const.DEVICE_NO);
            json.put("verNo", UI_Utility.getVersionCode(mContext));
            json.put("payWay", 1);
            json.put("productLine", 40200);
            JSONArray orderArray = new JSONArray();
            JSONObject commodityJSON = new JSONObject();
            commodityJSON.put("quantity", 1);
            JSONArray discounts = new JSONArray();
            JSONObject didJSON = new JSONObject();
            didJSON.put("did", "");
            discounts.put(didJSON);
            commodityJSON.put("discounts", discounts);
            orderArray.put(commodityJSON);

            json.put("commodities", orderArray);
            json.put("verNo", UI_Utility.getVersionCode(mContext));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        String param = json.toString();

        // Logs the JSON before it is encoded.
        Util_APP.Log("response", param);

        return Util_APP.encode(param);
    }

    // Fills orderBeen from the server's order response
    private void getOrderInfo(JSONObject jsonOrder)
    {
        try
        {
            // Reading "commodities" first means a reply without that array throws before a new
            // OrderBeen is created, so orderBeen keeps its previous value.
            JSONArray arrayOrder = jsonOrder.getJSONArray("commodities");


            // If a later key is missing, orderBeen is left as this new, partly filled object with
            // no commodities set.
            orderBeen = new OrderBeen();
            orderBeen.setOutTradeNo(jsonOrder.getString("orderId"));
            orderBeen.setPaymentType(jsonOrder.getInt("paymentType"));
            orderBeen.setSellerId(jsonOrder.getString("sellerId"));
            orderBeen.setSellerEmail(jsonOrder.getString("sellerEmail"));
            orderBeen.setPrivateKey(jsonOrder.getString("privateKey"));
            // The fee arrives as a double and is narrowed to float for OrderBeen.
            orderBeen.setTotalFee((float) jsonOrder.getDouble("totalFee"));
            orderBeen.setBody(jsonOrder.getString("body"));
            orderBeen.setNotifyUrl(jsonOrder.getString("notifyUrl"));

            ArrayList<CommodityBeen> commodityBeens = new ArrayList<CommodityBeen>();
            for (int i = 0; i < arrayOrder.length(); i++)
            {
                CommodityBeen commodityBeen = new CommodityBeen();

                // The numeric id becomes a string by concatenation, so 42 becomes "42".
                commodityBeen.setId(arrayOrder.getJSONObject(i).getInt("id") + "");
                commodityBeen.setName(arrayOrder.getJSONObject(i).getString("name"));
                commodityBeen.setDesc(arrayOrder.getJSONObject(i).getString("desc"));
                commodityBeen.setBasePrice((float) arrayOrder.getJSONObject(i).getDouble("basePrice"));
                commodityBeen.setSellPrice((float) arrayOrder.getJSONObject(i).getDouble("sellPrice"));
                commodityBeen.setQuantity(arrayOrder.getJSONObject(i).getInt("quantity"));
                commodityBeen.setStatus(arrayOrder.getJSONObject(i).getInt("status"));

                commodityBeens.add(commodityBeen);
            }

            orderBeen.setCommodities(commodityBeens);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void getOrderDetailFormServer()
    {
        // A new dialog is created for each request and stored in the shared pDialog field that the
        // callbacks below dismiss.
        pDialog = new MyProgressDialog(mContext);
        pDialog.setMessage("验证中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Sends the user id together with the encoded JSON built from the selected order.
        params.put("user_id", Const.USER_ID);
        params.put("param", getParamOrderDetail());

        Util_APP.Log("url", urlOrderDetail + params.toString());

        HttpUtil.post(mContext, urlOrderDetail, params, new TextHttpResponseHandler()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody)
            {
                // The dialog is dismissed before parsing, and the isShowing check after the try
                // block repeats this on every path.
                pDialog.dismiss();
                JSONObject response = null;
                try
                {
                    String decodeJson = Util_APP.decode(responseBody);

                    // A null or empty decoded body leaves response null, which is turned into a
                    // JSONException so the failure toast appears.
                    if (decodeJson != null && !("").equals(decodeJson))
                    {
                        response = new JSONObject(decodeJson);
                    }
                    if (response == null)
                    {
                        throw new JSONException("empty response");
                    }

                    // getOrderInfo catches its own JSONException, so a reply missing order fields
                    // still reaches the respCode switch below.
                    getOrderInfo(response);

                    // A missing respCode throws JSONException and shows the failure toast. Code
                    // 100 starts payment with orderBeen, 104 and 300 show alerts, and any other
                    // code does nothing visible.
                    switch (response.getInt("respCode"))
                    {
                        case 100:
                            new Pay(OrderInfoDetailActivity.this).pay(orderBeen);
                            break;
                        case 104:
                            UI_Utility.showAlert(mContext, "手机号未绑定，无法找回密码");
                            break;
                        case 300:
                            UI_Utility.showAlert(mContext, "服务器异常");
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                }
                if (pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // Covers transport and HTTP errors: the status and body are logged, and a
                // network-error toast is shown.
                Util_APP.Log("error" + statusCode, "error" + responseString);
                if (pDialog != null)
                {
                    pDialog.dismiss();
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }
        });
    }

    /**
     * Follows the same reply handling as getOrderDetailFormServer, but posts getParamOrder to
     * urlGenerate and handles only codes 100 and 104, so a 300 reply falls to the silent default.
     */
    private void getOrderGenerateFormServer()
    {
        pDialog = new MyProgressDialog(mContext);
        pDialog.setMessage("验证中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("user_id", Const.USER_ID);
        params.put("param", getParamOrder());

        Util_APP.Log("url", urlGenerate + params.toString());

        HttpUtil.post(mContext, urlGenerate, params, new TextHttpResponseHandler()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody)
            {
                pDialog.dismiss();
                JSONObject response = null;
                try
                {
                    String decodeJson = Util_APP.decode(responseBody);

                    if (decodeJson != null && !("").equals(decodeJson))
                    {
                        response = new JSONObject(decodeJson);
                    }
                    if (response == null)
                    {
                        throw new JSONException("empty response");
                    }

                    getOrderInfo(response);

                    switch (response.getInt("respCode"))
                    {
                        case 100:
                            new Pay(OrderInfoDetailActivity.this).pay(orderBeen);
                            break;
                        case 104:
                            UI_Utility.showAlert(mContext, "手机号未绑定，无法找回密码");
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                }
                if (pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                Util_APP.Log("error" + statusCode, "error" + responseString);
                if (pDialog != null)
                {
                    pDialog.dismiss();
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }
        });
    }


    /**
     * Reads orderInfoBeens directly; the list is filled once in initData before the adapter is
     * attached.
     */
    class MyAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return orderInfoBeens.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the boxed row index rather than the order, and getItemId below gives 0 for
            // every row.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // A new row view is inflated only when there is no recycled view to reuse; otherwise
            // its ViewHolder is fetched from the tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.user_orderinfo_item, null);

                holder.order_date = (TextView) convertView.findViewById(R.id.order_date);
                holder.orderinfo_price = (TextView) convertView.findViewById(R.id.orderinfo_price);
                holder.orderinfo_alipayno = (TextView) convertView.findViewById(R.id.orderinfo_alipayno);

                holder.payButton = (Button) convertView.findViewById(R.id.button_pay);
                // The pay button starts disabled and is enabled below only for unpaid orders.
                holder.payButton.setEnabled(false);

                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // The labels are fixed Chinese prefixes followed by the order's update time, total fee
            // and id.
            holder.order_date.setText("购买日期：" + orderInfoBeens.get(position).getUpdateTime());
            holder.orderinfo_price.setText("购买价格：" + orderInfoBeens.get(position).getTotalFee());
            holder.orderinfo_alipayno.setText("支付宝订单号：" + orderInfoBeens.get(position).getId());

            // Only unpaid orders get an active pay button
            if (orderInfoBeens.get(position).getStatus() == OrderInfoStatus.NO_PAY.getStatus())
            {
                holder.payButton.setEnabled(true);
                holder.payButton.setText("去支付");
                // The listener captures this row's index, so a tap selects orderInfoBeens at that
                // position.
                holder.payButton.setOnClickListener(new MyItemButtonClick(position));
            } else if (orderInfoBeens.get(position).getStatus() == OrderInfoStatus.PAYED.getStatus())
            {
                holder.payButton.setEnabled(false);
                holder.payButton.setText("已支付");
            } else if (orderInfoBeens.get(position).getStatus() == OrderInfoStatus.CLOSED_ORDER.getStatus())
            {
                holder.payButton.setEnabled(false);
                holder.payButton.setText("关闭订单");
            }

            return convertView;
        }

    }

    /**
     * Caches a row's subviews in the view's tag so that recycled rows skip repeated findViewById
     * lookups.
     */
    static class ViewHolder
    {
        public TextView order_date;
        public TextView orderinfo_trade_date;
        public TextView orderinfo_user_date;
        public TextView order_dataVer;
        public TextView orderinfo_price;
        public TextView orderinfo_alipayno;
        public Button payButton;
    }

    /**
     * Binds one list position to a pay button; each bind of an unpaid row installs a new instance.
     */
    class MyItemButtonClick implements View.OnClickListener
    {

        private int position;

        public MyItemButtonClick(int position)
        {
            setPosition(position);
        }

        @Override
        public void onClick(View v)
        {
            // The selection is written to the shared field before the request, because
            // getParamOrderDetail reads the order id from orderInfoBeen.
            orderInfoBeen = orderInfoBeens.get(position);
            getOrderDetailFormServer();
        }


        public int getPosition()
        {
            return position;
        }

        public void setPosition(int position)
        {
            this.position = position;
        }

    }

    /**
     * Maps the server's integer order statuses to names; the adapter compares each order's raw int
     * with getStatus() rather than converting it to a constant.
     */
    enum OrderInfoStatus
    {
        /**
         * The codes run 0 to 5 and then 10 to 12; the adapter checks only NO_PAY, PAYED and
         * CLOSED_ORDER.
         */
        EMPTY_ORDER(0), NO_PAY(1), PAYING(2), PAYED(3), CLOSED_ORDER(4), CANCLE_ORDER(5), SIGN_DIFFER(10), FEE_DIFFER(11), SYSTEM_DIFFER(
                12);

        private int status;

        private OrderInfoStatus(int status)
        {
            this.status = status;
        }

        public int getStatus()
        {
            return status;
        }

        /**
         * Enum constants are single shared instances, so this setter changes the code for every
         * comparison in the process.
         */
        public void setStatus(int status)
        {
            this.status = status;
        }
    }


}
