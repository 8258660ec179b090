/*
 * Backs the cart list shown in a bottom sheet. Each row shows a product's name with its
 * specification, its sale price, and the count held in the GoodsAdapter's count map, keyed by SKU
 * id. The plus and minus buttons send a one-unit add or subtract request, choosing the session
 * call by the stored login flag. Only when the reply has Success true does the callback change
 * that shared map, adjust the total through the GoodsAdapter's context, and refresh both adapters
 * and the count label. addData must run before rows are drawn, because getView reads gAdapter.
 */
package com.branozo.mobileshop.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.ShopCarBean;
import com.branozo.mobileshop.utils.DeviceUtils;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.view.bottom.BottomSheetLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * Cart rows. The list is created empty on the first getCount call, grown by addData and
	 * setData, and shrunk only when a row's count drops to zero.
	 */
	private List<ShopCarBean.DataBean> list;
	private Activity activity;
	private TextView tvPopNum;
	/**
	 * Owns the shared SKU-to-count map (getNumMap) and SKU-to-stock map (getStillMap); rows read
	 * them and the request callbacks write them.
	 */
	private GoodsAdapter gAdapter;
	private BottomSheetLayout bottomSheetLayout;
	/**
	 * Sent as VehicleID with every add and subtract request.
	 */
	private String vehicalId;
	/**
	 * Cached in the row view's tag so that a recycled row skips the findViewById lookups.
	 */
	class OrderListHolder {
		public TextView tvGoodName, tvGoodPrice, tvCount;
		public View ivAdd, ivSub;
	}
	public OrderListAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The list is created here on the first call, so getCount returns 0 before any data
		// arrives.
		if (list == null) {
			list = new ArrayList<>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Stores the collaborators the row callbacks need, appends the given rows to the existing ones
	 * without replacing them, then redraws.
	 */
	public void addData(GoodsAdapter gAdapter, List<ShopCarBean.DataBean> list,String vehicalId,
						TextView tvPopNum,BottomSheetLayout bottomSheetLayout) {
		this.tvPopNum = tvPopNum;
		this.gAdapter = gAdapter;
		this.list.addAll(list);
		this.bottomSheetLayout = bottomSheetLayout;
		this.vehicalId=vehicalId;
		this.notifyDataSetChanged();
	}

	/**
	 * Only appends rows and keeps the collaborators set by addData.
	 */
	public void setData(List<ShopCarBean.DataBean> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		OrderListHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.adapter_list_layout, null);
			holder = new OrderListHolder();
			holder.ivAdd = view.findViewById(R.id.iv_pop_car_add);
			holder.ivSub = view.findViewById(R.id.iv_pop_car_sub);
			holder.tvCount = (TextView) view.findViewById(R.id.tv_pop_adapter_good_count);
			holder.tvGoodName = (TextView) view.findViewById(R.id.tv_pop_adapter_good_name);
			holder.tvGoodPrice = (TextView) view.findViewById(R.id.tv_pop_adapter_good_price);
			view.setTag(holder);
		} else {
			holder = (OrderListHolder) view.getTag();
		}
		// The count is read from the shared map rather than the row bean, so it reflects changes
		// made through either adapter; a SKU missing from the map is shown as "null".
		holder.tvCount.setText(""+String.valueOf(gAdapter.getNumMap().get(list.get(i).getProductSkuId())));
		holder.tvGoodName.setText(list.get(i).getProductName()+list.get(i).getSpecifition());
		holder.tvGoodPrice.setText("￥" + list.get(i).getSalePrice());

		// Both listeners are replaced on every bind, because a recycled view still carries the
		// listeners of its previous position.
		OrderListHolder finalHolder = holder;
		holder.ivSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				subGoodsToCar(list.get(i).getProductSkuId(),i,finalHolder.tvCount);
			}
		});
		holder.ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stock is checked before sending anything. For example, with a count of 3 and
				// stock of 3, num becomes 4, which is greater than 3, so a toast is shown and no
				// request is made.
				int num=gAdapter.getNumMap().get(list.get(i).getProductSkuId());
				num++;
				if(num>gAdapter.getStillMap().get(list.get(i).getProductSkuId())){
                    Toast.makeText(activity,"商品库存不足无法添加更多",Toast.LENGTH_SHORT).show();
                }else{
					addGoodsToCar(list.get(i).getProductSkuId(),i,finalHolder.tvCount);
                }
			}
		});
		return view;
	}
	/**
	 * helper is the row's count label; it is set directly so the new count shows without waiting
	 * for a rebind.
	 */
	private void addGoodsToCar(final String goodsId,final int position,final TextView helper) {
		// The row is kept, not its position: an earlier reply may remove a row above it.
		final ShopCarBean.DataBean good = list.get(position);
		Map<String, Object> mapRepest = new LinkedHashMap<>();
		mapRepest.put("ProductSkuId", goodsId);
        mapRepest.put("VehicleID",vehicalId);
		mapRepest.put("Count",1);
		// Logged-in users go through diffKeySessHaveId; otherwise the device value from
		// DeviceUtils is sent as UserID through diffKeySessWithoutId. Both callbacks do the same
		// work.
		if (SPF.getSpf(activity).getValue(SPF.LOGINSTATUS, false)) {
			MOkHttpUtils.getInstance().diffKeySessHaveId(activity, 0, UrlString.ADD_GOODS, mapRepest, new OkCallBack() {
				@Override
				public void newRequestCall(String response) {
					try {
						JSONObject obj = new JSONObject(response);
						if (obj.getBoolean("Success")) {
							// Reads the map at reply time rather than the value at click time, so
							// several quick taps each add one, and the stock check is repeated
							// against that fresh value.
							int num=gAdapter.getNumMap().get(goodsId);
							num++;
							if(num>gAdapter.getStillMap().get(goodsId)){
                                Toast.makeText(activity,"商品库存不足无法添加更多",Toast.LENGTH_SHORT).show();
                            }else{
                                if(gAdapter.getAdapterContext()!=null){
                                    // The total is adjusted by one unit price, with true here and
                                    // false in the subtract path.
                                    gAdapter.getAdapterContext().calculateCarMoney(true,good.getSalePrice());
                                }
                            helper.setText(""+num);
							gAdapter.getNumMap().put(goodsId,num);
								gAdapter.notifyDataSetChanged();
							}
							// The label shows the GoodsAdapter's total count and is refreshed even
							// when stock blocks the increment.
							tvPopNum.setText(""+gAdapter.getGoodsNum());
						} else {
							Toast.makeText(activity,obj.getString("ErrorDesc"),Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			mapRepest.put("UserID", DeviceUtils.getIMIEStatus(activity));
			MOkHttpUtils.getInstance().diffKeySessWithoutId(activity, 0, UrlString.ADD_GOODS, mapRepest, new OkCallBack() {
				@Override
				public void newRequestCall(String response) {
					try {
						JSONObject obj = new JSONObject(response);
						if (obj.getBoolean("Success")) {
							int num=gAdapter.getNumMap().get(goodsId);
							Log.i("num_add---",""+num);
							num++;
							if(num>gAdapter.getStillMap().get(goodsId)){
                                Toast.makeText(activity,"商品库存不足无法添加更多",Toast.LENGTH_SHORT).show();
                            }else{
                                if(gAdapter.getAdapterContext()!=null){
                                    gAdapter.getAdapterContext().calculateCarMoney(true,good.getSalePrice());
                                }
                                helper.setText(""+num);
								gAdapter.getNumMap().put(goodsId,num);
								gAdapter.notifyDataSetChanged();
							}
							tvPopNum.setText(""+gAdapter.getGoodsNum());
							} else {
							Toast.makeText(activity,obj.getString("ErrorDesc"),Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Mirrors addGoodsToCar for a one-unit subtraction, but removes the row once its count would
	 * reach zero.
	 */
	private void subGoodsToCar(final String goodsId,final int position,final TextView helper) {
		// The row is kept, not its position: an earlier reply may remove a row above it.
		final ShopCarBean.DataBean good = list.get(position);
		Map<String, Object> mapRequest = new LinkedHashMap<>();
		mapRequest.put("ProductSkuId", goodsId);
		mapRequest.put("VehicleID",vehicalId);
        mapRequest.put("Count",1);
		if (SPF.getSpf(activity).getValue(SPF.LOGINSTATUS, false)) {
			MOkHttpUtils.getInstance().diffKeySessHaveId(activity, 0, UrlString.SUB_GOODS, mapRequest, new OkCallBack() {
				@Override
				public void newRequestCall(String response) {
					try {
						JSONObject obj = new JSONObject(response);
						if (obj.getBoolean("Success")) {
							int num=gAdapter.getNumMap().get(goodsId);
							Log.i("num_sub--",""+num);
							num--;
							// At zero the SKU leaves the shared map and the row leaves this list.
							// If it was the map's only entry, the sheet is dismissed first: with
							// map {A:1}, a minus on A gives num 0 and size 1, so the sheet closes.
							if(num<=0){
								if(gAdapter.getAdapterContext()!=null){
									gAdapter.getAdapterContext().calculateCarMoney(false,good.getSalePrice());
								}
								if(gAdapter.getNumMap().size()==1) {
									bottomSheetLayout.dismissSheet();
								}
								gAdapter.getNumMap().remove(goodsId);
								// Called after the removal so the GoodsAdapter sees the map
								// without this SKU.
								gAdapter.changeBtnStatus();
								gAdapter.notifyDataSetChanged();
								// Removed by object rather than by index, so the right row goes
								// even if the list has shifted since the click.
								list.remove(good);
								notifyDataSetChanged();
							}else{
                                if(gAdapter.getAdapterContext()!=null){
                                    gAdapter.getAdapterContext().calculateCarMoney(false,good.getSalePrice());
                                }
								helper.setText(""+num);
								gAdapter.getNumMap().put(goodsId,num);
								gAdapter.notifyDataSetChanged();
							}
                        }else{
							Toast.makeText(activity,obj.getString("ErrorDesc"),Toast.LENGTH_SHORT).show();
						}
						// Refreshed after failure replies as well, keeping the label in step with
						// the map.
						tvPopNum.setText(""+gAdapter.getGoodsNum());
                    } catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			mapRequest.put("UserID", DeviceUtils.getIMIEStatus(activity));
			MOkHttpUtils.getInstance().diffKeySessWithoutId(activity, 0, UrlString.SUB_GOODS, mapRequest, new OkCallBack() {
				@Override
				public void newRequestCall(String response) {
					try {
						JSONObject obj = new JSONObject(response);
						if (obj.getBoolean("Success")) {
							int num=gAdapter.getNumMap().get(goodsId);
							Log.i("num_sub--",""+num);
							num--;
							// Same steps as the logged-in path; only the order of the two
							// GoodsAdapter refresh calls differs.
							if(num<=0){
								if(gAdapter.getAdapterContext()!=null){
                                    gAdapter.getAdapterContext().calculateCarMoney(false,good.getSalePrice());
                                }
								if(gAdapter.getNumMap().size()==1) {
									bottomSheetLayout.dismissSheet();
								}
								gAdapter.getNumMap().remove(goodsId);
								gAdapter.notifyDataSetChanged();
                                gAdapter.changeBtnStatus();
                                list.remove(good);
								notifyDataSetChanged();
							}else{
                                if(gAdapter.getAdapterContext()!=null){
                                    gAdapter.getAdapterContext().calculateCarMoney(false,good.getSalePrice());
                                }
                                helper.setText(""+num);
								gAdapter.getNumMap().put(goodsId,num);
								gAdapter.notifyDataSetChanged();
							}
                        } else {
						Toast.makeText(activity,obj.getString("ErrorDesc"),Toast.LENGTH_SHORT).show();
					}
					tvPopNum.setText(""+gAdapter.getGoodsNum());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
