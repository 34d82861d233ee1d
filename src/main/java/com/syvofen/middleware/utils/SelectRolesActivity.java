/*
 * Builds its screen in code: the text of the "ownermsg" extra above a list of the roles that
 * DBImpl has recorded, one line per row. A tap on any row starts OwnerSdkHelper.login and closes
 * the screen.
 */
package com.syvofen.middleware.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvofen.middleware.OwnerSdkHelper;

import java.util.ArrayList;
import java.util.List;

// the change of account: the server's msg over the roles recorded here
public class SelectRolesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView msgView = new TextView(this);
		// Without the extra the text is null, which TextView shows as empty.
		msgView.setText(getIntent().getStringExtra("ownermsg"));
		layout.addView(msgView);

		List<String> roles = new ArrayList<String>();
		for (UserInfo userInfo : new DBImpl().getUserInfos(this)) {
			// For example, the name Guan Yu on server 3 gives "Guan Yu (3)"; a null name shows as
			// "null (3)".
			roles.add(userInfo.getUserName() + " (" + userInfo.getServerId() + ")");
		}
		ListView roleList = new ListView(this);
		roleList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, roles));
		roleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is not used, so every row starts the same login.
				OwnerSdkHelper.login();
				finish();
			}
		});
		layout.addView(roleList);
		setContentView(layout);
	}
}
