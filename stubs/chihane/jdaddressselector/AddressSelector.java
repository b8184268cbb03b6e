package chihane.jdaddressselector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the JDAddressSelector library: a picker of `deep` levels. A row of tabs (one per level
 * reached, showing its pick or "请选择") sits above the list of the current level. Picking an entry opens
 * the next level; picking at the last level hands the picks to the listener. Tapping an earlier tab goes
 * back to that level and drops the deeper picks.
 */
public class AddressSelector {

    private static final int RED = 0xffe4393c, DARK = 0xff333333;

    private final Context context;
    private final int deep;
    private final LinearLayout view;
    private final LinearLayout tabs;
    /*各级数据，levels.get(k) 为第 k 级，最后一个是当前级*/
    private final ArrayList<List<ISelectAble>> levels = new ArrayList<>();
    /*各级选中项*/
    private final ArrayList<ISelectAble> selected = new ArrayList<>();
    private int current;
    /*请求序号：只收下最新一次请求的数据*/
    private int request;
    private DataProvider provider;
    private SelectedListener listener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return levels.isEmpty() ? 0 : levels.get(current).size();
        }

        @Override
        public Object getItem(int position) {
            return levels.get(current).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : text(48, 36);
            ISelectAble item = levels.get(current).get(position);
            row.setText(item.getName());
            row.setTextColor(selected.size() > current && selected.get(current) == item ? RED : DARK);
            return row;
        }
    };

    public AddressSelector(Context context, int deep) {
        this.context = context;
        this.deep = deep;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        // sizes in the app's design units: its screens are 1920 dp high under AutoSize
        tabs = new LinearLayout(context);
        view.addView(tabs, ViewGroup.LayoutParams.MATCH_PARENT, dp(130));
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(levels.get(current).get(position));
            }
        });
        view.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, dp(900));
    }

    /*设置数据提供者，并请求第一级*/
    public void setDataProvider(DataProvider provider) {
        this.provider = provider;
        open(0, 0);
    }

    public void setSelectedListener(SelectedListener listener) {
        this.listener = listener;
    }

    /*选择器视图，由对话框显示*/
    View getView() {
        return view;
    }

    private void pick(ISelectAble item) {
        trim(selected, current);
        selected.add(item);
        if (current < deep - 1) {
            open(current + 1, item.getId());
        } else {
            update();
            if (listener != null) {
                listener.onAddressSelected(new ArrayList<>(selected));
            }
        }
    }

    /*打开第 level 级：先清空，再向提供者请求（数据可能稍后才到）*/
    private void open(int level, int preId) {
        current = level;
        trim(levels, level);
        levels.add(new ArrayList<ISelectAble>());
        final int ask = ++request;
        update();
        provider.provideData(level, preId, new DataProvider.DataReceiver() {
            @Override
            public void send(List<ISelectAble> items) {
                if (ask == request) {
                    levels.set(current, new ArrayList<>(items));
                    update();
                }
            }
        });
    }

    /*回到更浅的第 level 级，保留该级选中项，丢弃更深的*/
    private void back(int level) {
        request++;
        current = level;
        trim(levels, level + 1);
        trim(selected, level + 1);
        update();
    }

    private void update() {
        tabs.removeAllViews();
        for (int k = 0; k <= current; k++) {
            final int level = k;
            TextView tab = text(36, 0);
            tab.setText(k < selected.size() ? selected.get(k).getName() : "请选择");
            tab.setTextColor(k == current ? RED : DARK);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (level < current) {
                        back(level);
                    }
                }
            });
            tabs.addView(tab, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        adapter.notifyDataSetChanged();
    }

    private static void trim(List<?> list, int size) {
        while (list.size() > size) {
            list.remove(list.size() - 1);
        }
    }

    private TextView text(int horizontal, int vertical) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextSize(42);
        text.setPadding(dp(horizontal), dp(vertical), dp(horizontal), dp(vertical));
        return text;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
