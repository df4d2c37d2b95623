/*
 * List adapter for play history. It loads every stored Program from CrashApplication.dbUtils,
 * ordered by heartime, and shows the name, album, duration and saved position per row. Tapping a
 * row opens PlayActivity with that Program. clearAll deletes every row, reloads and refreshes.
 * getCount tolerates a failed load, so the list then shows empty.
 */
package com.cyronor.tv.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.utils.ToastUtils;
import com.cyronor.tv.vo.Program;

import java.util.List;

public class ProgramHistoryAdapter extends BaseAdapter {
    /**
     * Stays null when the query fails; getCount treats null as an empty list.
     */
    private List programList = null;

    Activity context;
    private BitmapUtils bitmapUtils;

    public ProgramHistoryAdapter(Activity context) {
        this.context = context;
        bitmapUtils = new BitmapUtils(context);
        // The database is read in the constructor, on whatever thread creates the adapter.
        getData();
    }

    private void getData() {
        try {
            // The true argument sorts descending, so the most recent heartime comes first.
            programList = CrashApplication.dbUtils.findAll(Selector.from(Program.class).orderBy("heartime", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * On DbException the toast and reload are skipped, leaving the shown list as it was.
     */
    public void clearAll() {
        try {
            CrashApplication.dbUtils.deleteAll(Program.class);
            ToastUtils.showToast(context, "删除全部");
            // Reloading from the database after the delete keeps programList in step with what is
            // stored.
            getData();
            notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return programList == null ? 0 : programList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; each row's Program reaches the click listener only
        // through getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Program program = (Program) programList.get(position);
        ProgramHolder holder = null;
        // A holder is made only with a new view; recycled views keep theirs in the tag.
        if (convertView == null) {
            holder = new ProgramHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.history_item, null);
            holder.pname = (TextView) convertView.findViewById(R.id.pname);
            holder.sname = (TextView) convertView.findViewById(R.id.sname);
            holder.durition = (TextView) convertView.findViewById(R.id.durition);
            holder.playtime = (TextView) convertView.findViewById(R.id.playtime);
            convertView.setTag(holder);
        } else {
            holder = (ProgramHolder) convertView.getTag();
        }
        // "" + turns the value into a String, so a null name shows as "null".
        holder.pname.setText("" + program.getPname());
        holder.sname.setText("所属专辑:" + program.getSname());
        holder.durition.setText("时长:" + format(program.getDuration()));
        // The saved play position uses the same minutes:seconds format as the duration.
        holder.playtime.setText("" + format(program.getCurrentDuration()));
        // A new listener per bind captures this row's program, so a recycled view opens the right
        // one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayActivity.class);
                intent.putExtra("program", program);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private String format(int time) {
        String seconds = "00";
        String minutes = "00";
        // For example, 125 gives 2 and 5 and so "2:05"; 59 gives "00:59"; 3725 gives "62:05",
        // because hours are not split out.
        int secondValue = time % 60;
        int minuteValue = time / 60;
        seconds = String.valueOf(secondValue);
        minutes = String.valueOf(minuteValue);
        // Only zero minutes are padded; 5 minutes shows as "5", not "05".
        if (minutes.equals("0")) {
            minutes = "00";
        }
        // Seconds 0 to 9 get a leading zero, so 7 becomes "07".
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        return minutes + ":" + seconds;
    }

    class ProgramHolder {
        TextView pname;

        TextView sname;

        TextView durition;

        TextView playtime;
    }

}
