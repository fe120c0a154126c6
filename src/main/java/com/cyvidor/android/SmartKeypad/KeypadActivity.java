package com.cyvidor.android.SmartKeypad;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keypad activity that sends key events to a VNC server.
 * 
 */
public class KeypadActivity extends TabActivity implements View.OnClickListener, TabHost.TabContentFactory, TabHost.OnTabChangeListener 
{
	///////////////////////////////////////////////////////////////////
 	// Constants
 	///////////////////////////////////////////////////////////////////
	
 	private static final boolean LOCAL_LOGV = true;
	
	static final int REQUEST_DISPLAY_KEYPAD = 0;	
	static final int RESULT_TERMINATE = RESULT_FIRST_USER;
	static final int RESULT_CONTINUE = 0;
	
	/**
	 * Tab order here is the index used by mLastKeypad, the KP_Add cycle in onClick and
	 * onTabChanged, where index 0..5 maps to F7..F12. Reordering, adding or removing a tab means
	 * updating the modulo 6 and both switch blocks to match.
	 */
	private static final List<TabDescriptor> TAB_DESCRIPTOR_LIST;
	
	private static final String TAB_TAG_NOTES = "notes";
	private static final String TAB_TAG_RESTS = "rests";
	private static final String TAB_TAG_BEAMS = "beams";
	private static final String TAB_TAG_ARTICULATIONS = "articulations";
	private static final String TAB_TAG_REPEATS = "repeats";
	private static final String TAB_TAG_ACCIDENTALS = "accidentals";
	
	static { // populate tab descriptors.

		List<TabDescriptor> td = new ArrayList<TabDescriptor>();
		
		td.add(new TabDescriptor(TAB_TAG_NOTES, R.drawable.ic_tab_notes));
		td.add(new TabDescriptor(TAB_TAG_RESTS, R.drawable.bar_rest));
		td.add(new TabDescriptor(TAB_TAG_BEAMS, R.drawable.beams));
		td.add(new TabDescriptor(TAB_TAG_ARTICULATIONS, R.drawable.fermata));
		td.add(new TabDescriptor(TAB_TAG_REPEATS, R.drawable.repeat_one_bar));
		td.add(new TabDescriptor(TAB_TAG_ACCIDENTALS,  R.drawable.ic_tab_double_flat));
		//
		TAB_DESCRIPTOR_LIST = Collections.unmodifiableList(td);
	}
	

	///////////////////////////////////////////////////////////////////
 	// Attributes
 	///////////////////////////////////////////////////////////////////

	private RfbProto rfb;
	private ConnectionBean connection;
	private VncDatabase database;
	private Handler handler = new Handler();
	private Boolean maintainConnection = true;
	ErrorMessageRunnable emr = new ErrorMessageRunnable(this);
	FatalErrorMessageRunnable femr = new FatalErrorMessageRunnable(this);

	private AdMobBanner mAdMobBanner;	
	private SmartKeypadOptionsMenu mOptionsMenu;
	
	private int mLastKeypad;
	
	

	///////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////

	/**
	 * Create the keypad with the given layout ID and set the onClick() method to this class.
	 */
	private LinearLayout createKeypad(int layoutID) {
		// The layout must be rows of LinearLayout whose children are all ImageButton, or the casts
		// below throw ClassCastException. Each button's tag carries the virtual key name that
		// onClick reads.
		LinearLayout keypadLayout = (LinearLayout)getLayoutInflater().inflate(layoutID, null);
		for (int i = 0; i < keypadLayout.getChildCount(); i++) {
	    	LinearLayout rowLayout = (LinearLayout)keypadLayout.getChildAt(i);
	        for (int j = 0; j < rowLayout.getChildCount(); j++) {
	        	ImageButton b = (ImageButton)rowLayout.getChildAt(j);
	            b.setOnClickListener(this);
	            b.setScaleType(ImageView.ScaleType.CENTER);
	        }
	    }
		return keypadLayout;
	}

	/**
	 * @see android.widget.TabHost.TabContentFactory#createTabContent(java.lang.String)
	 */
	public View createTabContent(String tabTag) {

		View v = null;
		
		// An unknown tag is only logged, and null is returned as the content.
		if (tabTag.equals(TAB_TAG_NOTES)) { // Notes tab
			v = createKeypad(R.layout.keypad_layout1);
		}
		else if (tabTag.equals(TAB_TAG_RESTS)) { // Rests tab
			v = createKeypad(R.layout.keypad_layout2);
		}
		else if (tabTag.equals(TAB_TAG_BEAMS)) { // Beams tab
			v = createKeypad(R.layout.keypad_layout3);
		}
		else if (tabTag.equals(TAB_TAG_ARTICULATIONS)) { // Articulations tab
			v = createKeypad(R.layout.keypad_layout4);
		}
		else if (tabTag.equals(TAB_TAG_REPEATS)) { // Repeats tab
			v = createKeypad(R.layout.keypad_layout5);
		}		
		else if (tabTag.equals(TAB_TAG_ACCIDENTALS)) { // Accidentals tab
			v =  createKeypad(R.layout.keypad_layout6);
		}
		else {
			if (LOCAL_LOGV) Log.e(TAG, "invalid tab tag: " + tabTag);
		}
		//
		return v;
	}
	
	/**
	 * Create the tabs
	 */
	private void setupTabs() {

		// The indicator string is both the tab tag and the visible label, so it must stay equal to
		// the tags compared in createTabContent and onTabChanged.
		final TabHost tabHost = getTabHost();

		// set the onTabChanged method to this class.
		tabHost.setOnTabChangedListener(this);
		
		// populate tabs.
		for (TabDescriptor td : TAB_DESCRIPTOR_LIST) { 

			// inflate the newly created tab.
			TabHost.TabSpec spec =tabHost.newTabSpec(td.getIndicator());
			spec.setIndicator(createTabView(td.getIndicator(), td.getImageID()));
			spec.setContent(this);
			
			tabHost.addTab(spec);
		}
		
		// The first tab added is the selected one, index 0.
		mLastKeypad = 0;
	}

	
	/**
	 * @param label - tab name
	 * @param imageID - resource id of the tab image
	 * @return the tab indicator view
	 */
	private View createTabView(String label, int imageID) {
		
		ViewGroup tabLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.tab, getTabWidget(), false);

		TextView tabText = tabLayout.findViewById(R.id.tabText);
		tabText.setText(label);
		//
		ImageView tabImage = tabLayout.findViewById(R.id.tabImage);
		tabImage.setImageResource(imageID);
		
		return tabLayout;
	}

	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.keypad);
        
	    mAdMobBanner = new AdMobBanner();
	    mAdMobBanner.requestBanner(this, R.id.adView, sIsAdMobTest);
	    
        mOptionsMenu = new SmartKeypadOptionsMenu(this);
        
        database = new VncDatabase(this);

        // Tabs are built before the connection starts, so rfb is still null here. A tab change
        // that reaches onTabChanged now throws inside its try and is only logged.
        setupTabs();
        
        
        // Parse incoming Intent (the Intent we were invoked with)
		Intent intent = getIntent();
		connection = new ConnectionBean();
		Uri data = intent.getData();
		
		if (data != null && data.getScheme().equals("vnc")) {
			String host = data.getHost();
			// the host may carry the port in host:port form
			int index = host.indexOf(':');
			int port;
			// For example, host "myhost:5901" splits into "myhost" and 5901. A non-numeric part
			// after the colon gives port 0.
			if (index != -1) {
				try {
					port = Integer.parseInt(host.substring(index + 1));
				} catch (NumberFormatException nfe) {
					port = 0;
				}
				host = host.substring(0, index);
			} else {
				port = data.getPort();
				if (port == -1)
					port = 5900;
			}
			// For this host the port number is used as the row key for Gen_read. The most recent
			// entry is repointed only when that read succeeds.
			if (host.equals(VncConstants.CONNECTION)) {
				if (connection.Gen_read(database.getReadableDatabase(), port)) {
					MostRecentBean bean = VNCActivity.getMostRecent(database.getReadableDatabase());
					if (bean != null) { 
						// point the most recent entry at this connection
						bean.setConnectionId(connection.get_Id());
						bean.Gen_update(database.getWritableDatabase());
					}
				}
			} else {
				connection.setAddress(host);
				connection.setNickname(connection.getAddress());
				connection.setPort(port);
				// Path segments are positional: the first is the colour model and the second the
				// password. Any further segments are ignored.
				List<String> path = data.getPathSegments();
				if (path.size() >= 1) {
					connection.setColorModel(path.get(0));
				}
				if (path.size() >= 2) {
					connection.setPassword(path.get(1));
				}
				connection.save(database.getWritableDatabase());
			}
		} else {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				connection.Gen_populate(extras.getParcelable(VncConstants.CONNECTION));
			}
			// Port 0 means unset and becomes 5900. A port written as "host:port" in the address
			// then overrides it. If that port does not parse, the earlier port stays, but the
			// address is still cut at the colon.
			if (connection.getPort() == 0)
				connection.setPort(5900);
			String host = connection.getAddress();
			if (host.indexOf(':') > -1) {
				String p = host.substring(host.indexOf(':') + 1);
				try {
					connection.setPort(Integer.parseInt(p));
				} catch (Exception e) {
				}
				connection.setAddress(host.substring(0, host.indexOf(':')));
			}
		}
	
		initializeVnc(connection);
	}
		
	/**
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return mOptionsMenu.onCreateOptionsMenu(menu);
    }

	/**
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        return mOptionsMenu.onOptionsItemSelected(item);
    }

	/**
	 * @see android.app.Activity#onCreateDialog(int)
	 */
    @Override public Dialog onCreateDialog(int id) {     
		return mOptionsMenu.onCreateDialog(id);
	}

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
	public void onClick(View v) {
		
		// A missing tag, a view that is not a button or a failed write (including rfb still null)
		// is only logged. The vibration below runs in every case.
		try {
			
			// get virtual key from the view tag property.
			ImageButton button = (ImageButton)v; 
			String virtualKey = (String)button.getTag();

			// the following causes the keypad to advance to the next keypad and sends key F7+currentKeypad
			if (virtualKey.equals("KP_Add")) {
				// advance to next keypad
				mLastKeypad = (mLastKeypad + 1) % 6;
				// send F7+currentKeypad
				switch (mLastKeypad) {
					// KP_Add wraps from 5 to 0; on the Accidentals tab it moves to Notes and sends
					// F7.
					case 0:
						virtualKey = "F7";
						break;
					case 1:
						virtualKey = "F8";
						break;
					case 2:
						virtualKey = "F9";
						break;
					case 3:
						virtualKey = "F10";
						break;
					case 4:
						virtualKey = "F11";
						break;
					case 5:
						virtualKey = "F12";
						break;
				}
				
				// The F-key is sent below, so onTabChanged is kept from sending it a second time
				// while setCurrentTab shows the tab.
				getTabHost().setOnTabChangedListener(null);
				getTabHost().setCurrentTab(mLastKeypad);
				getTabHost().setOnTabChangedListener(this);
			}
			
			// get the key mapped to the virtual key.
			int keysym = KeypadKeysyms.getKeysym(virtualKey);
			
			// Keysym 0 is the not-found value returned by KeypadKeysyms.
			if (keysym != 0) {
				int metaState = 0;
				
				if (LOCAL_LOGV) Log.d(TAG, virtualKey + ":" + Integer.toHexString(keysym));
				// Each press is a key-down followed by a key-up, with no modifiers.
				rfb.writeKeyEvent(keysym, metaState, true);
				rfb.writeKeyEvent(keysym, metaState, false);
			}
			else {
				if (LOCAL_LOGV) Log.e(TAG, "no keysym for " + virtualKey);
			}
			
		}
		catch (Throwable t) {
			if (LOCAL_LOGV) Log.e(TAG, "onClick() failed", t);
		}
		//
		// vibrate to signal button push.
		((Vibrator)v.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(15);
	}
	
	///////////////////////////////////////////////////////////////////
	// VNC initialization
	///////////////////////////////////////////////////////////////////
	
	/** Start the VNC thread */

	void initializeVnc(ConnectionBean connection) {
		
		this.connection = connection;
		
		// The dialog is cancelable. Cancelling clears maintainConnection, closes rfb's socket where
		// there is one yet, and shows the abort message; the connection thread's failures are no
		// longer reported.
		final ProgressDialog pd = ProgressDialog.show(KeypadActivity.this,
				"Connecting to PC", "contacting VNC server:\n" + connection.getNickname()
				+ " " + connection.getAddress() + ":" + connection.getPort(), true, true,
						new DialogInterface.OnCancelListener() {
							// Cancel has been invoked
					public void onCancel(DialogInterface dialog) {
						closeConnection();
						handler.post(emr);
					}
				});
		
		// ConnectionThread reads the connection field assigned above, not a copy passed to it.
		Thread t = new ConnectionThread(this, pd);
		t.start();
	}

	/** Create a thread to perform the server connection */
	
	class ConnectionThread extends Thread {
		
		private Context mContext;
		private ProgressDialog mProgressDialog;
		
		public ConnectionThread(Context context, ProgressDialog progressDialog) 
		{
			mContext = context;
			mProgressDialog = progressDialog;
		}
		
		
		public void run() 
		{
			try {
				// The display is taken from the dialog's window before connecting.
				Display display = mProgressDialog.getWindow().getWindowManager().getDefaultDisplay();
				connectAndAuthenticate(connection.getPassword());
				doProtocolInitialisation(display.getWidth(), display.getHeight());
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
			catch (Throwable e) {
				// catching all possible errors -- out of memory, security violations, etc.
				if (maintainConnection) {
					Log.e(TAG, e.toString());
					e.printStackTrace();
					if (mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					// OutOfMemoryError is logged without a dialog. Any other failure whose message
					// contains "authentication" is reported as an invalid password. That includes
					// the "Unknown authentication scheme" thrown by connectAndAuthenticate.
					if (!(e instanceof OutOfMemoryError)) {
						String error = "Please check your VNC server password, IPv4 address, and port settings.";
						if (e.getMessage() != null && e.getMessage().indexOf("authentication") > -1) {
							error = "Invalid VNC server password.";
						}
						femr.setMessage(error);
						// femr is one shared instance, so its message must be set before each
						// post.
						handler.post(femr);
					}
				}
			}
		}
	}

	// Negotiate authentication scheme with server and log on
	
	void connectAndAuthenticate(String password) throws Exception {
		
		Log.i(TAG, "Connecting to " + connection.getAddress() + ", port " +
				connection.getPort() + "...");

		rfb = new RfbProto(connection.getAddress(), connection.getPort());

		Log.v(TAG, "Connected to server");

		byte[] idBuf;
		if ( 
			connection.getUseRepeater()
			&& connection.getRepeaterId() != null
			&& connection.getRepeaterId().length() > 0
			) {
			Log.i(TAG, "Negotiating repeater/proxy connection");
			// In the repeater handshake the server's 12-byte message is read and discarded. The id
			// is then sent in a fixed 250-byte block, zero padded, with the copy length taken from
			// the id's encoded byte count. An id longer than 250 bytes makes the arraycopy throw.
			byte[] protocolMsg = new byte[12];
			rfb.is.readFully(protocolMsg);
			idBuf = new byte[250];
			byte[] repeaterId = connection.getRepeaterId().getBytes();
			System.arraycopy(repeaterId, 0, idBuf, 0, repeaterId.length);
			rfb.os.write(idBuf);
		}

		// The version exchange must come after the repeater step and before security negotiation.
		rfb.readVersionMsg();

		Log.i(TAG, "RFB server supports protocol version " +
				rfb.serverMajor + "." + rfb.serverMinor);

		rfb.writeVersionMsg();

		Log.i(TAG, "Using RFB protocol version " +
				rfb.clientMajor + "." + rfb.clientMinor);

		int secType = rfb.negotiateSecurity();
		int authType;
		// Type 16 adds a second negotiation whose result is the auth type. Any other security type
		// is used as the auth type directly.
		if (secType == RfbProto.SecTypeTight) {
			rfb.initCapabilities();
			rfb.setupTunneling();
			authType = rfb.negotiateAuthenticationTight();
		} else {
			authType = secType;
		}

		switch (authType) {
		case RfbProto.SecTypeNone:
			Log.i(TAG, "No authentication needed");
			rfb.authenticateNone();
			break;
		case RfbProto.SecTypeVncAuth:
			Log.i(TAG, "VNC authentication needed");
			rfb.authenticateVNC(password);
			break;
		// Only auth types 1 and 2 are accepted; every other value ends the connection attempt.
		default:
			throw new Exception("Unknown authentication scheme " + authType);
		}
	}

	// Complete the initialization of the protocol
	
	void doProtocolInitialisation(int dx, int dy) throws IOException {
		
		// ClientInit must be sent before ServerInit is read.
		rfb.writeClientInit();
		rfb.readServerInit();

		Log.i(TAG, "Desktop name is " + rfb.desktopName);
		Log.i(TAG, "Desktop size is " + rfb.framebufferWidth + " x " +
				rfb.framebufferHeight);
	}


	public void closeConnection() {
		// This stops ConnectionThread from reporting errors and closes the socket held by rfb.
		maintainConnection = false;
		try {
			if (rfb != null)
				rfb.sock.close();
		} catch (IOException e) {
		}
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		closeConnection();
		super.onDestroy();
	}


	/**
	 * Display an error message.
	 */
	public class ErrorMessageRunnable implements Runnable {
		
		private Context mContext;
		
		ErrorMessageRunnable(Context context) {
			mContext = context;
		}
		
		@Override
		public void run() {
			Utils.showErrorMessage(mContext, "VNC connection aborted!");
		}
		
	}
	
	
	/**
	 * Display a fatal error message.
	 */	
	public class FatalErrorMessageRunnable implements Runnable {
		
		private String mErrorMessage;

		public void setMessage(String message) 
		{
			mErrorMessage = message;
		}
		
		private Context mContext;
		
		public FatalErrorMessageRunnable(Context context) {
			mContext = context;
		}
		
		@Override
		public void run() {
			// Shows whatever the last setMessage stored, which is null if it was never called.
			Utils.showFatalErrorMessage(mContext, mErrorMessage);
		}		
	}

	
	/** 
	 * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
	 */
	public void onTabChanged(String tabId) 
	{
		String virtualKey = null;

		try 
		{
			
			// Each index and F-key must match the order of TAB_DESCRIPTOR_LIST and the KP_Add
			// switch in onClick. An unknown tab id leaves virtualKey null, and nothing is sent.
			if (tabId.equals(TAB_TAG_NOTES)) { // Notes tab
				mLastKeypad = 0;
				virtualKey = "F7";
			}
			else if (tabId.equals(TAB_TAG_RESTS)) { // Rests tab
				mLastKeypad = 1;
				virtualKey = "F8";
			}
			else if (tabId.equals(TAB_TAG_BEAMS)) { // Beams tab
				mLastKeypad = 2;
				virtualKey = "F9";
			}
			else if (tabId.equals(TAB_TAG_ARTICULATIONS)) { // Articulations tab
				mLastKeypad = 3;
				virtualKey = "F10";
			}
			else if (tabId.equals(TAB_TAG_REPEATS)) { // Repeats tab
				mLastKeypad = 4;
				virtualKey = "F11";
			}		
			else if (tabId.equals(TAB_TAG_ACCIDENTALS)) { // Accidentals tab
				
				mLastKeypad = 5;
				virtualKey = "F12";
			}
		
			if (virtualKey != null) {
				
				// get the key mapped to the virtual key.
				int keysym = KeypadKeysyms.getKeysym(virtualKey);
				
				if (keysym != 0) {
					int metaState = 0;
					
					if (LOCAL_LOGV) Log.d(TAG, virtualKey + ":" + Integer.toHexString(keysym));
					
					rfb.writeKeyEvent(keysym, metaState, true);
					rfb.writeKeyEvent(keysym, metaState, false);
				}
				else {
					if (LOCAL_LOGV) Log.e(TAG, "no keysym for " + virtualKey);
				}
			}
		}
		catch (Throwable t) {
			if (LOCAL_LOGV) Log.e(TAG, "onTabChanged() failed", t);
		}
	}
	
	/**
	 * Tab descriptor
	 */
	private final static class TabDescriptor
	{
		/**
		 * The indicator is used as both the tab tag and the label.
		 */
		private String mIndicator;

		public String getIndicator() {
			return mIndicator;
		}

		private int mImageID;
		
		public int getImageID() {
			return mImageID;
		}
		
		/**
		 * ctor
		 * @param indicator
		 * @param imageID
		 */
		public TabDescriptor(String indicator, int imageID)
		{
			mIndicator = indicator;
			mImageID = imageID;
		}
	}
	
	
	///////////////////////////////////////////////////////////////////
 	// Testing
 	///////////////////////////////////////////////////////////////////

	static boolean sIsAdMobTest = false; 
	
	public static final String TAG = "KeypadActivity";
}
