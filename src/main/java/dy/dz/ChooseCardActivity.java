/*
 * Lets the user pick one bank card from a list handed in by the caller and returns the chosen
 * index. onCreate reads the serialized MyCardListResp under "bank_list_resp" and the current
 * selection under "position", then loadCards binds the cards to CardListAdapter. Each row shows a
 * check mark when its index equals the selection. Tapping a row sets a result carrying that row's
 * index and closes the screen. An add button opens AddCardActivity, and the back arrow closes the
 * screen without setting a result.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.MyCard;
import dy.bean.MyCardListResp;
import dy.job.BaseActivity;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseCardActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backButton;
    private ListView listView;
    private MyCardListResp cardListResp;
    private ArrayList<MyCard> cards;
    private DisplayImageOptions imageOptions;
    /**
     * Index supplied by the caller. It defaults to 0, so when no extra is given the first card
     * shows as selected.
     */
    private int selectedPosition;
    private BootstrapButton addButton;

    @Override
    public void init() {
        backButton = (ImageView) this.findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) this.findViewById(R.id.tvTop);
        titleView.setText("选择银行卡");
        listView = (ListView) this.findViewById(R.id.lv_newtopic_framgment);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCardActivity.this.finish();
            }
        });
        addButton = (BootstrapButton) this.findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseCardActivity.this, AddCardActivity.class);
                // AddCardActivity is started without waiting for a result, and nothing here
                // reloads the list on return.
                startActivity(intent);

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        cardListResp = (MyCardListResp) getIntent().getSerializableExtra("bank_list_resp");
        selectedPosition = getIntent().getIntExtra("position", 0);
        loadCards();
    }

    /**
     * Starts from an empty list so the adapter always gets a non-null list; the card data replaces
     * it only when it holds at least one entry. cardListResp itself must be non-null, since its
     * data field is read directly.
     */
    private void loadCards() {
        cards = new ArrayList<MyCard>();
        if (cardListResp.data != null && cardListResp.data.size() > 0) {
            cards = cardListResp.data;
        }
        CardListAdapter adapter = new CardListAdapter(this, R.layout.card_info_item, cards);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_my_card);
    }

    class CardListAdapter extends ArrayAdapter<MyCard> {

        int layoutId;
        LayoutInflater inflater;

        public CardListAdapter(Context context, int textViewResourceId, List<MyCard> objects) {
            super(context, textViewResourceId, objects);
            layoutId = textViewResourceId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MyCard bean = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
            }
            TextView title = ViewHolder.get(convertView, R.id.tvTitle);
            TextView cardNumber = ViewHolder.get(convertView, R.id.tvSubTitle);
            TextView number = ViewHolder.get(convertView, R.id.tvNumber);
            ImageView choose = ViewHolder.get(convertView, R.id.ivChoose);
            RelativeLayout card = (RelativeLayout) ViewHolder.get(convertView, R.id.rlBindCard);
            // The row layout has content, loading and add sections, and this screen only ever
            // shows the content section.
            convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            convertView.findViewById(R.id.llShowAdd).setVisibility(View.GONE);
            title.setText(bean.bank_name);
            cardNumber.setText(bean.card_type);
            number.setText(bean.bank_card);
            // Example: with a position extra of 2, only the third row shows ivChoose. Every other
            // row hides it, which also clears the mark on recycled rows.
            if (selectedPosition == position) {
                choose.setVisibility(View.VISIBLE);
            } else {
                choose.setVisibility(View.GONE);
            }

            // The listener is set on rlBindCard rather than on the whole row, and it captures this
            // row's position.
            card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("position", position);
                    // Result code 0 is returned, and the caller reads the chosen index from the
                    // "position" extra.
                    setResult(0, data);
                    ChooseCardActivity.this.finish();
                }
            });

            return convertView;
        }

    }

    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyCardListResp res = (MyCardListResp) msg.obj;
            if (res.code == 1) {
                cards = new ArrayList<MyCard>();
                if (res.data != null && res.data.size() > 0) {
                    cards = res.data;
                } else {
                    MyCard card = new MyCard();
                    cards.add(card);
                }
                CardListAdapter adapter = new CardListAdapter(ChooseCardActivity.this,
                        R.layout.card_info_item, cards);
                listView.setAdapter(adapter);
            } else {
                Toast.makeText(ChooseCardActivity.this, res.msg, Toast.LENGTH_SHORT).show();
            }
        };

    };

}
