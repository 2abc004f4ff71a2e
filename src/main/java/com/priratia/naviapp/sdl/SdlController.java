/*
 * Bridges the navigation app to a separate SDL service process: it binds by intent, trades
 * Messenger messages whose what codes mark connect, RPC and H.264 stream events, and turns the
 * service's replies into SdlControllerListener callbacks. Outgoing RPCs pass through
 * sendRPCRequestToService, which drops them until SDL_CONNECTED sets isConnected. Images go up
 * with PutFile first, and requests that need an image wait in mPendingRequestList until that
 * PutFile's response releases them. Menu add/delete commands are serialized so one is awaiting its
 * response at a time, and ShowConstantTBT updates are throttled by a one-second timer. Entering or
 * leaving HMI_FULL asks the service to start or end the H.264 stream, which starts or stops the
 * encoder fed by the EGL render surface.
 */
package com.priratia.naviapp.sdl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.havalsdl.proxy.RPCMessage;
import com.havalsdl.proxy.RPCNotification;
import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.RPCRequestFactory;
import com.havalsdl.proxy.RPCResponse;
import com.havalsdl.proxy.rpc.AddCommand;
import com.havalsdl.proxy.rpc.Alert;
import com.havalsdl.proxy.rpc.Choice;
import com.havalsdl.proxy.rpc.CreateInteractionChoiceSet;
import com.havalsdl.proxy.rpc.DeleteCommand;
import com.havalsdl.proxy.rpc.DeleteFile;
import com.havalsdl.proxy.rpc.DeleteFileResponse;
import com.havalsdl.proxy.rpc.DeleteInteractionChoiceSet;
import com.havalsdl.proxy.rpc.Image;
import com.havalsdl.proxy.rpc.OnButtonEvent;
import com.havalsdl.proxy.rpc.OnButtonPress;
import com.havalsdl.proxy.rpc.OnCommand;
import com.havalsdl.proxy.rpc.OnHMIStatus;
import com.havalsdl.proxy.rpc.OnTouchEvent;
import com.havalsdl.proxy.rpc.PerformInteraction;
import com.havalsdl.proxy.rpc.PerformInteractionResponse;
import com.havalsdl.proxy.rpc.PutFile;
import com.havalsdl.proxy.rpc.SetAppIcon;
import com.havalsdl.proxy.rpc.ShowConstantTBT;
import com.havalsdl.proxy.rpc.SoftButton;
import com.havalsdl.proxy.rpc.TouchEvent;
import com.havalsdl.proxy.rpc.enums.AppHMIType;
import com.havalsdl.proxy.rpc.enums.ButtonEventMode;
import com.havalsdl.proxy.rpc.enums.ButtonName;
import com.havalsdl.proxy.rpc.enums.ButtonPressMode;
import com.havalsdl.proxy.rpc.enums.FileType;
import com.havalsdl.proxy.rpc.enums.HMILevel;
import com.havalsdl.proxy.rpc.enums.ImageType;
import com.havalsdl.proxy.rpc.enums.InteractionMode;
import com.havalsdl.proxy.rpc.enums.LayoutMode;
import com.havalsdl.proxy.rpc.enums.TouchType;
import com.priratia.api.core.egl.EGLDisplayer;
import com.priratia.naviapp.sdl.service.SDLNaviInfoBean;
import com.priratia.naviapp.utils.PriraTiaAppliction;
import com.priratia.sdl.IdGenerator;
import com.priratia.sdl.IpAddress;
import com.priratia.sdl.SdlAppInfo;
import com.priratia.sdl.SdlRequestFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;

/*
 * Send RPCRequest to SdlService, and handle RPCResponse from SdlService
 * */
public class SdlController {
	private static final String TAG = "SdlController";
	private static final boolean VERBOSE = true;
	
	public static final int NAVI_MAP_MODE_NO_GUIDE = 0;
	public static final int NAVI_MAP_MODE_GUIDE = 1;	
	
	/**
	 * Delay in milliseconds of the SHOW_REQUEST timer that sdlShow arms after each guidance update
	 * it sends; repeats arriving inside this window are held back.
	 */
	private static final int SHOW_REQUEST_INTERVAL = 1000;
	private static final int NO_RESPONSE_INTERVAL = 10000;
	private static final String SDL_SERVICE_ACTION = "com.priratia.sdl.sdlservice";
	
	private static final int SHOW_REQUEST = 1;
	
	private Context mContext = null;
	private SdlControllerListener mListener = null;
	/**
	 * Stays -1 until an SDL_CONNECTED message sets the snapped, 16-aligned stream size;
	 * startEncoder is later given these values.
	 */
	private int width = -1;
	private int height = -1;
	private Messenger serviceMessenger = null;
	/**
	 * Handler() with no arguments binds to the Looper of the thread that builds this controller,
	 * so every service reply and listener callback runs there; it is passed as replyTo on each
	 * outgoing message.
	 */
	private Messenger mMessenger = new Messenger(new IncommingHandler());
	private boolean isConnected = false;
	private boolean isH264Connected;
	private HMILevel mHMILevel = HMILevel.HMI_NONE;
	private SdlAppInfo mAppInfo;
	private OutputStream mOutputStream = null;
	/**
	 * Requests the service echoed back as "request" messages, keyed by correlation ID; a response
	 * is matched and then removed here, and a response with no entry is ignored.
	 */
	private SparseArray<RPCRequest> mRequestList = null;
	/**
	 * Images whose PutFile got a successful response; a successful DeleteFile removes its image
	 * again.
	 */
	private List<SdlImageResource> mAddedImageList = null;
	/**
	 * Requests waiting on an image upload, keyed by the image; its entries are released when that
	 * image's PutFile response arrives.
	 */
	private PendingRpcRequestList mPendingRequestList = new PendingRpcRequestList();
	private static final int BIT_RATE = 4000000; //bit-rate for encoder
	
	// Recording member variables
	private TextureMovieEncoder mVideoEncoder;
	
    // sub menu manager
    private final MenuManager mMenuManager = new MenuManager();
	
    // menu add/del cmd queue
    private boolean bIsAddOrDelCommand = false;
	private final ArrayList<RPCRequest> addOrDelCommandQueue = new ArrayList<RPCRequest>();

	public SdlController(Context context, SdlControllerListener listener)
	{
		mContext = context;
		mListener = listener;
	}
	
	/**
	 * State is reset and the service bound here, but isConnected is set only when the service
	 * later sends SDL_CONNECTED, so requests made before that are dropped.
	 */
	public void connect(String appName, String ip, int port)
	{
		logd("connect()");
		if(isConnected)
		{
			logw("service is already connected!");
		}else{
			mAppInfo = new SdlAppInfo();
			mAppInfo.setName(appName);
			if(ip != null){
			    // Only set when an ip is given; with a null ip the app info goes out without an
			    // address.
			    mAppInfo.setIpAddress(new IpAddress(ip, port));
			}
			mAppInfo.setAppHMIType(AppHMIType.NAVIGATION);
			mAppInfo.setIsMedia(false);
			initialize();
			bindService();
		}
	}
	

	public void disconnect(){
		logd("disconnect()");
		if(isConnected){
			// Sent before isConnected is cleared and the service unbound, while serviceMessenger
			// still points at the service.
			Message msg = Message.obtain(null, 3); // disconnect request
			sendSdlMessage(msg);
			isConnected = false;
			mContext.unbindService(mConnection);
			stopEncoder();
			isH264Connected = false;
		}else {
			logw("Service is not connected!");
		}
	}
	
	/**
	 * Sends one AddCommand per root menu entry; after the first, the rest queue behind
	 * bIsAddOrDelCommand and go out as responses arrive.
	 */
	public void initMenu(int mapMode){
        //初始化Menu项
        for(SdlMenuResource menuResource : SdlMenuResource.rootMenu){
        	if(mapMode == NAVI_MAP_MODE_NO_GUIDE){
        		if(SdlMenuResource.STOP_GUIDE == menuResource || SdlMenuResource.CAL_CONDITION == menuResource){
        			//跳过这两项的处理。
        			continue;
        		}
        	}        	
        	
        	sdlAddCommand(menuResource);
        }
	}
	
	public void SdlPutFile(String fileName, FileType type, byte[] data){
		PutFile request = RPCRequestFactory.buildPutFile(fileName, type, true, data, null);		
		sendRPCRequestToService(request);
	}
	
	/**
	 * If the image is already uploaded the icon is set at once; otherwise the SetAppIcon is parked
	 * under the image and the PutFile response later sends it.
	 */
	public void setAppIcon(SdlImageResource resource){
		if(mAddedImageList.contains(resource)){
			sdlSetIcon(resource);
		}else {
			mPendingRequestList.add(resource, RPCRequestFactory.buildSetAppIcon(resource.toString(), null));
			SdlPutFile(resource.toString(),
					resource.getFileType(),
					SdlImageResource.getImageRawDataByImageResource(mContext.getResources(), resource));
		}
	}
	
	public void sdlDeleteFile(String fileName){
		DeleteFile request = RPCRequestFactory.buildDeleteFile(fileName, null);
		sendRPCRequestToService(request);
	}
		
	/**
	 * Looks the image up by file name; the SetAppIcon waits under that image until its upload
	 * finishes, or goes straight out if it is already in mAddedImageList.
	 */
	public void sdlSetIcon(String fileName){
		SdlImageResource resource = SdlImageResource.getImageResourceByName(fileName);
		SetAppIcon request = RPCRequestFactory.buildSetAppIcon(fileName, null);
		if(!mAddedImageList.contains(resource)){
			mPendingRequestList.add(resource, request);
			SdlPutFile(resource.toString(), resource.getFileType(), 
	    			SdlImageResource.getImageRawDataByImageResource(mContext.getResources(), resource));	    	

		}else{
			sendRPCRequestToService(request);
		}
	}

	public void sdlSetIcon(SdlImageResource image) {
		SetAppIcon request = RPCRequestFactory.buildSetAppIcon(image.toString(), null);
		if(!mAddedImageList.contains(image)){
			mPendingRequestList.add(image, request);
			SdlPutFile(image.toString(), image.getFileType(), 
	    			SdlImageResource.getImageRawDataByImageResource(mContext.getResources(), image));	    	

		}else{
			sendRPCRequestToService(request);
		}		
	}
	
	public void sdlShow(SDLNaviInfoBean info, Vector<SoftButton> softButtons){
		logd("sdlShow(), navigationText1 = " + info.getNavigationText1() );
		// Each distance has 0.001 added before it is narrowed to a Float.
		Float distanceToManeuver = (float) (info.getDistanceToManeuver() + 0.001);
		Float distanceToManeuverScale = (float) (info.getDistanceToManeuverScale() + 0.001);
		String eta = info.getEta();
		Boolean maneuverComplete = info.isManeuverComplete();
		String navigationText1 = info.getNavigationText1();
		String navigationText2 = info.getNavigationText2();
		String timeToDestination = info.getTimeToDestination();
		String totalDistance = info.getTotalDistance();
		SdlImageResource turnIconImageResource;
		Image turnIcon = null;
		
		// Without a matching image resource the request carries no turn icon; with one, the icon
		// names the uploaded file by the resource name.
		turnIconImageResource = SdlImageResource.getImageResourceByImageID(info.getTurnIcon());
		if (turnIconImageResource != null) {
			turnIcon = new Image();
			turnIcon.setValue(turnIconImageResource.name());
			//如果是默认资源，和cloud iamge设置这个值，assets 的filetype 其它（png/jpg）
			turnIcon.setImageType(ImageType.DYNAMIC);
		}
		
		ShowConstantTBT request = RPCRequestFactory.BuildShowConstantTBT(
				distanceToManeuver, distanceToManeuverScale, eta,
				maneuverComplete, navigationText1, navigationText2, null,
				softButtons, timeToDestination, totalDistance, turnIcon, null);
		sdlShow(request);
	}
	  
    private ShowConstantTBT m_oShowConstantTBTLaterSend = null;
    private String m_strNavigationText1Bak = "";
    private Float m_oDistanceToManeuverBak = null;
    /**
     * Throttles guidance updates: a request repeating the last sent distance (compared as whole
     * numbers) and first line while the timer is still armed is stored, not sent. Example: 120.4
     * sent, then 120.9 with the same text 300 ms later; both give intValue 120, so the second
     * waits and goes out when the timer fires. Any other request cancels the timer, is sent, and
     * re-arms the timer for SHOW_REQUEST_INTERVAL.
     */
    private void sdlShow(ShowConstantTBT request){
    	if(request == null){
    		loge("sdlShow(), null == request");
    		return;
    	}
    	
    	if(!isConnected){
    		loge("sdlShow(), !isConnected");
    		return;
    	}
    	// Guidance is only shown while the app holds the full HMI; onRPCNotificationReceived also
    	// cancels the timer when the level drops.
    	if( mHMILevel != HMILevel.HMI_FULL ){
    		loge("sdlShow(), mHMILevel != HMILevel.HMI_FULL, mHMILevel = " + mHMILevel);
    		return;
    	}
    	
    	if(m_oDistanceToManeuverBak != null 
    			&& null != request.getDistanceToManeuver()  
    			&& m_oDistanceToManeuverBak.intValue() == request.getDistanceToManeuver().intValue()
    			&& m_strNavigationText1Bak != null
    			&& null != request.getNavigationText1()
    			&& m_strNavigationText1Bak.equals(request.getNavigationText1())
    			&& mShowHandler != null
    			&& mShowHandler.hasMessages(SHOW_REQUEST)){
    		// Only the newest such request is kept; the timer callback passes it back into
    		// sdlShow.
    		m_oShowConstantTBTLaterSend = request;
    		return;
    	}
    	
    	//清除标记。
    	if(mShowHandler != null && mShowHandler.hasMessages(SHOW_REQUEST)){
    		mShowHandler.removeMessages(SHOW_REQUEST);
    	}
    	
    	// sendPendingShowConstantTBT returns true for any non-null request, so these copies track
    	// the last request sent or queued, and the stored repeat is cleared.
    	if(sendPendingShowConstantTBT(request)){
		    m_oDistanceToManeuverBak = request.getDistanceToManeuver();
		    m_strNavigationText1Bak = request.getNavigationText1();
		    m_oShowConstantTBTLaterSend = null;
    	}
    	
    	if(mShowHandler == null){
    		// Created lazily on the main looper; when the timer fires with nothing stored, the
    		// null request makes sdlShow return at its first check.
    		mShowHandler = new Handler(Looper.getMainLooper()){
    			public void handleMessage(Message msg){
    				switch(msg.what){
    				case SHOW_REQUEST:
    					logd("mShowHandler.handleMessage(SHOW_REQUEST)");
    					sdlShow(m_oShowConstantTBTLaterSend);
    					break;
    				default:
    					break;
    				}
    			}
    		};
    	}    	
    	mShowHandler.sendEmptyMessageDelayed(SHOW_REQUEST, SHOW_REQUEST_INTERVAL);
    }
    
    /**
     * Gathers every image name the request uses (turn icon, next turn icon, soft button images)
     * and stops at the first one not yet uploaded, queuing the request under it. When that PutFile
     * succeeds, sendPendingRequest calls this method again, which moves on to the next missing
     * image, so images go up one at a time before the request is sent.
     */
    private boolean sendPendingShowConstantTBT(ShowConstantTBT request){
    	if(null != request){
    		// Called on the pending list before the new request may be queued there.
    		mPendingRequestList.removeShowConstantTBT();
	    	List<String> syncFileNameArray = new ArrayList<String>();
	    	if(null != request.getTurnIcon() && null != request.getTurnIcon().getValue()){
	    		syncFileNameArray.add(request.getTurnIcon().getValue());
	    	}
	    	
	    	if(null != request.getNextTurnIcon() && null != request.getNextTurnIcon().getValue()){
	    		syncFileNameArray.add(request.getNextTurnIcon().getValue());
	    	}
	    	
	    	List<SoftButton> softButtons = request.getSoftButtons();
	    	int iLoop = 0;
	    	for(;softButtons != null && iLoop < softButtons.size(); iLoop++){
	    		SoftButton softButton = softButtons.get(iLoop);
	    		if(softButton == null || null == softButton.getImage() || null == softButton.getImage().getValue()){
	    			continue;
	    		}
	    		
	    		syncFileNameArray.add(softButton.getImage().getValue());
	    	}
	    	
	    	for(iLoop=0;iLoop<syncFileNameArray.size();iLoop++){
	    		String syncFileName = syncFileNameArray.get(iLoop);
	    		if(null != syncFileName){
    	    		SdlImageResource imgRes = SdlImageResource.getImageResourceByName(syncFileName);
    	    		if(imgRes != null && !mAddedImageList.contains(imgRes)){
    	    			
    					PutFile pf = null;
    						
    	    			// If a PutFile for this image is already pending, only the request is
    	    			// queued under it, so the same file is not uploaded twice.
    	    			if(mPendingRequestList.bIsHaveImageResource(imgRes)){
    	    				mPendingRequestList.add(imgRes, request);
    	    			}else{
    	    				pf = RPCRequestFactory.buildPutFile(imgRes.toString(), 
    	        					imgRes.getFileType(), 
    	        					true, 
    	        					SdlImageResource.getImageRawDataByImageResource(mContext.getResources(), imgRes), 
    	        					null);
    	    				
    	    				sendRPCRequestToService(pf);
    	    				
    	    				mPendingRequestList.add(imgRes, request);
    	    			}
    	    		    // Returns at the first missing image even though other images may also be
    	    		    // missing; the next call checks them.
    	    		    return true;
    	    		}
	    		}
	    	}		    	
			sendRPCRequestToService(request);
			
			return true;
		}
		
		return false;
    }

    /**
     * Returns true when the command was sent or parked under its icon, which tells the caller an
     * AddCommand response is due; it returns false for null or an ID mMenuManager already holds,
     * so the queue skips it.
     */
    private boolean sendPendingAddCommand(AddCommand request){
    	if(request == null){
    		loge("sendPendingAddCommand() failed, null == request.");
    		return false;
    	}
    	
    	if(mMenuManager.contains(request.getCmdID())){
    		loge("sendPendingAddCommand() failed, already add before.");
    		return false;
    	}
    	
		Image img = request.getCmdIcon();
		SdlImageResource imgRes = SdlImageResource.getImageResourceByImage(img);
		if(imgRes != null){
			if(mAddedImageList.contains(imgRes)){
				sendRPCRequestToService(request);    					
			}else{
				// Upload only when no pending entry exists for this image yet; either way the
				// command is parked until the PutFile response.
				if(!mPendingRequestList.bIsHaveImageResource(imgRes)){
					SdlPutFile(imgRes.toString(), imgRes.getFileType(), 
							SdlImageResource.getImageRawDataByImageResource(mContext.getResources(), imgRes));
				}
				
				mPendingRequestList.add(imgRes, request);
			}
		}else{
			sendRPCRequestToService(request);
		}
		
		return true;
    }
    
	/**
	 * While another add/delete awaits its response, the request is queued; otherwise it is sent
	 * and the flag is raised until its response arrives.
	 */
	public void sdlAddCommand(SdlMenuResource command){
		AddCommand request = RPCRequestFactory.buildAddCommand(command.getCommandID(),
													command.getMenuName(),
													command.getParentID(),
													command.getPosition(),
													null,
													command.getIcon().getImage(),
													null);
		
		if( bIsAddOrDelCommand ){
			addOrDelCommandQueue.add(request);
		} else if( sendPendingAddCommand(request) ) {
			bIsAddOrDelCommand = true;
		}
	}
	
    /**
     * Sends only IDs mMenuManager holds; returns false otherwise so the caller can move to the
     * next queued command.
     */
    private boolean sdlDeleteCommand(DeleteCommand request){
    	if(request == null){
    		loge("sdlDeleteCommand(DeleteCommand) failed, null == request.");
    		return false;
    	}
    	
    	if(!mMenuManager.contains(request.getCmdID())){
    		loge("sdlDeleteCommand(DeleteCommand) failed, not add before.");
    		return false;
    	}
    	
		sendRPCRequestToService(request);
		
		return true;
    }
    
    public void sdlDeleteCommand(int iCmdID){
		DeleteCommand request = RPCRequestFactory.buildDeleteCommand(iCmdID, null);
		
		if(request == null){
    		loge("sdlDeleteCommand(SdlMenuResource) failed, null == request.");
			return;
		}

		if(bIsAddOrDelCommand){
			addOrDelCommandQueue.add(request);
		}else{
			if(sdlDeleteCommand(request)){
				bIsAddOrDelCommand = true;
			}
		}
    }
    
    /**
     * Pops queued commands until one is actually sent or parked; entries that fail the checks are
     * dropped. If the queue empties without sending, the flag is cleared so the next command goes
     * out directly.
     */
    private void sendAddOrDelCmdFromQueue(){
    	while(!addOrDelCommandQueue.isEmpty()){
			RPCRequest request = addOrDelCommandQueue.remove(0);
			if(request == null){
				continue;
			}else if(request instanceof AddCommand){
				if(sendPendingAddCommand((AddCommand)request)){
					return;
				}
			}else if(request instanceof DeleteCommand){
				if(sdlDeleteCommand((DeleteCommand)request)){
					return;
				}
			}else{
				loge("addAndDelCmdFromQueue() error request, " + request);
			}
		}
    	bIsAddOrDelCommand = false;
    }
    
    
    /**
     * Builds a chain: requestList[0] is the choice set and requestList[i+1] is the PutFile for
     * requiredImages[i]. Example with images A and B: requestList is [set, PutA, PutB]; A waits to
     * release the set, B to release PutA, and PutB is sent. PutB's success sends PutA, whose
     * success sends the set. With no images, i stays 0 and the set goes out alone.
     */
    public void sdlCreateChoiceSet(Vector<Choice> choiceSet, Integer choiceID){
    	CreateInteractionChoiceSet request = RPCRequestFactory.buildCreateInteractionChoiceSet(choiceSet, choiceID, null);
    	List<SdlImageResource> requiredImages = new ArrayList<SdlImageResource>();
    	List<RPCRequest> requestList = new ArrayList<RPCRequest>();
    	
    	requestList.add(request);
    	if(choiceSet != null){
	    	for(Choice choice : choiceSet){
	    		Image image = choice.getImage();
	    		if(image != null){
	    			SdlImageResource resource = SdlImageResource.getImageResourceByImage(image);
	    			// Skips an image already in this call's upload list, so choices sharing an
	    			// icon cause one PutFile.
	    			if(requiredImages.contains(resource)){
	    				continue;
	    			}
	    			if(!mAddedImageList.contains(SdlImageResource.getImageResourceByImage(image))){
	    				PutFile fileRequest = RPCRequestFactory.buildPutFile(resource.toString(),
	    						resource.getFileType(), 
	    						true, 
	    						SdlImageResource.getImageRawDataByImageResource(mContext.getResources(), resource),
	    						null);
	    				requiredImages.add(resource);
	    				requestList.add(fileRequest);
	    			}
	    		}
	    	}
    	}
    	// each image's PutFile triggers the previous request in the chain, ending with the choice set itself
    	int i;
    	for(i = 0; i < requiredImages.size(); i++){
    		mPendingRequestList.add(requiredImages.get(i), requestList.get(i));
    	}
    	sendRPCRequestToService(requestList.get(i));
    }
    
    
    public void sdlDeleteChoiceSet(int ChoiceSetID){
    	DeleteInteractionChoiceSet request = RPCRequestFactory.buildDeleteInteractionChoiceSet(ChoiceSetID, null);
    	sendRPCRequestToService(request);
    }
    
  //PerformInteraction request
  	public void sdlPerformInteraction(String displayText, List<Integer> choiceSetIDList, int timeout, InteractionMode mode, LayoutMode layout){
  		PerformInteraction request = new PerformInteraction();
  		request.setInitialText(displayText);
  		request.setInteractionChoiceSetIDList(choiceSetIDList);
  		request.setInteractionMode(mode);
  		request.setInteractionLayout(layout);
  		request.setTimeout(timeout);
  		sendRPCRequestToService(request);
  	}

	public void sdlAlert(String alertText1, String alertText2,
			String alertText3, int duration, Vector<SoftButton> softButtons,
			boolean playTone, boolean progressIndicator) {
		// The Alert is built by SdlRequestFactory with the three texts and duration; soft buttons
		// and tone are set on it afterwards.
		Alert request = (Alert) SdlRequestFactory.alert(null, alertText1, alertText2, alertText3, false, duration);
		request.setSoftButtons(softButtons);
		request.setPlayTone(playTone);
		sendRPCRequestToService(request);
		
	}

	/**
	 * Builds a one-choice placeholder set and runs it with the keyboard layout; the typed text
	 * comes back through onInteraction with choice ID 0.
	 */
	public void SdlPerformSearch(String title) {
		Vector<Choice> choiceset = new Vector<Choice>();
		Choice choice = new Choice();
		int choiceId = IdGenerator.next();
		choice.setChoiceID(choiceId);
		choice.setMenuName("temp");
		List<String> vrCommands = new ArrayList<String>();
		vrCommands.add("temp");
		choice.setVrCommands(vrCommands);
		choiceset.add(choice);
		SdlCreateChoiceSetAndPerform(choiceset, IdGenerator.next(), title, 100000, InteractionMode.MANUAL_ONLY, LayoutMode.KEYBOARD);
	}
	
	private PerformInteraction currentInteraction;
	/**
	 * Only creates the choice set here; the PerformInteraction is held in currentInteraction and
	 * sent when the CreateInteractionChoiceSet response for this choiceID arrives.
	 */
	public void SdlCreateChoiceSetAndPerform(Vector<Choice> choiceset, Integer choiceID, String displayText, int timeout, InteractionMode mode, LayoutMode layout) {
		sdlCreateChoiceSet(choiceset, choiceID);
		currentInteraction = new PerformInteraction();
		currentInteraction.setInitialText(displayText);
		ArrayList<Integer> choiceSetIDList = new ArrayList<Integer>();
		choiceSetIDList.add(choiceID);
		currentInteraction.setInteractionChoiceSetIDList(choiceSetIDList);;
		currentInteraction.setInteractionMode(mode);
		currentInteraction.setInteractionLayout(layout);
		currentInteraction.setTimeout(timeout);
	}
         

	/**
	 * Resets all per-session state: echoed requests, uploaded images, pending uploads, known menu
	 * IDs and the add/delete queue. Runs on connect and on every disconnect path.
	 */
	private void initialize(){

		if(mRequestList != null){
			mRequestList.clear();
		}else{
			mRequestList = new SparseArray<RPCRequest>();
		}

		if(mAddedImageList != null){
			mAddedImageList.clear();
		}else{
			mAddedImageList = new ArrayList<SdlImageResource>();
		}

		if(mPendingRequestList != null){
			mPendingRequestList.clearAll();
		}
		
		mMenuManager.clear();
		bIsAddOrDelCommand = false;
		addOrDelCommandQueue.clear();
	}
	
	private void bindService(){
		Intent intent = new Intent(SDL_SERVICE_ACTION);

		// The explicit package keeps the implicit action intent bindable where Android requires
		// explicit service intents.
		intent.setPackage("com.priratia.sdl");
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);		
	}
	
	private ServiceConnection mConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			logd("SdlService is disconnected, tid: " + android.os.Process.myTid());
			
			try{
				// The binding may already be released, in which case unbindService throws
				// IllegalArgumentException; it is logged and cleanup continues.
				mContext.unbindService(mConnection);
			}catch (IllegalArgumentException e){
				logw(e.toString());
			}
			mListener.onDisConnected();
			isConnected = false;
			stopEncoder();
			isH264Connected = false;
			initialize();
			serviceMessenger = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The connect request carries mAppInfo; the service's SDL_CONNECTED reply is what
			// marks the session as connected.
			serviceMessenger = new Messenger(service);
			Message msg = Message.obtain(null, 2); // connect request
			msg.getData().putParcelable("data", mAppInfo);
			sendSdlMessage(msg);
		}
	};
	
	private final class IncommingHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0: // SDL_CONNECTED
				width = msg.arg1;
				height = msg.arg2;
				// snap to one of the supported output sizes
				if(width >= 1232 && height >= 685){
					width = 1232;
					height = 685;
				}else if(width >= 1008 && height >= 505){
					width = 1008;
					height = 505;
				}else{
					width = 1024;
					height = 600;
				}

				// Rounds up to a multiple of 16: 685 becomes (685+15)&~15 = 688, 505 becomes 512,
				// 600 becomes 608, while 1232, 1008 and 1024 stay.
				width = (width + 15) & ~0x0f;//变为16的倍数
				height = (height + 15) & ~0x0f;

				logd("handleMessage<<< SDL_CONNECTED (" + width + " " + height + ")");
				
				// Set before sdlSetIcon, because sendRPCRequestToService drops requests while
				// isConnected is false.
				isConnected = true;
				
				sdlSetIcon(SdlImageResource.APP_ICON);
								
				mListener.onConnected(width, height);
				break;
			case 1: // SDL_DISCONNECTED
				logd("handleMessage<<< SDL_DISCONNECTED");
				// Only unbinds while still connected, so a disconnect that already unbound does
				// not unbind twice.
				if(isConnected){
					try{
						mContext.unbindService(mConnection);
					}catch (IllegalArgumentException e){
						e.printStackTrace();
					}
				}
				stopEncoder();
				mListener.onDisConnected();
				isConnected = false;
				isH264Connected = false;
				
				initialize();
				break;
			case 9: // START_H264_RECEIVED
				logd("handleMessage<<< START_H264_RECEIVED"
						+ "(" + width + " " + height +")");
				isH264Connected = true;
				// AutoCloseOutputStream also closes the descriptor when the stream is closed; the
				// encoder writes the stream into it using the size from SDL_CONNECTED.
				mOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream((ParcelFileDescriptor)msg.getData().getParcelable("data"));
				startEncoder(width, height, mOutputStream);
				mListener.onH264Started();
				break;
			case 10: // END_H264_RECEIVED
				logd("handleMessage<<< END_H264_RECEIVED");
				mListener.onH264Ended();
				stopEncoder();
				isH264Connected = false;
				try {
					if(mOutputStream != null) {
						mOutputStream.flush();
						mOutputStream.close();
						mOutputStream = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If the stream ended while the app still holds the full HMI, a new stream is
				// requested at once.
				if(mHMILevel == HMILevel.HMI_FULL){
					logd("handleMessage<<< END_H264_RECEIVED, REQUEST_START_H264");
					sendSdlMessage(Message.obtain(null, 13)); // REQUEST_START_H264
				}
				break;
			case 3: // RPC message result
				// Sets the Bundle's class loader so the proxy's Parcelable RPC classes can be
				// unparcelled.
				msg.getData().setClassLoader(RPCMessage.class.getClassLoader());
				onMessageRessultReceived((RPCMessage)msg.getData().getParcelable("data"));
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Requests are dropped without notice when not connected; callers that queued pending state
	 * see no response for them.
	 */
	private void sendRPCRequestToService(RPCRequest request){
		if(isConnected){
			logd("sendRPCRequestToService>>>" + request.getFunctionName());
			Message msg = Message.obtain(null, 6); // RPC request
			msg.getData().putParcelable("data", request);
			
			sendSdlMessage(msg);
		}
	}
	
	private void sendSdlMessage(Message msg){
		if(serviceMessenger != null){
			msg.replyTo = mMessenger;
			try{
				serviceMessenger.send(msg);
			}catch (RemoteException e){
				e.printStackTrace();
			}
		} 
	}
	
	
	public void startEncoder(int width, int height, OutputStream outputStream){
		logd( "starting to record");
		
		//prepare encoder
		VideoEncoderCore encoderCore = null;
		// Builds the encoder up to two times, treating any of the caught exceptions as a failed
		// attempt.
		for(int i = 0; i < 2; i++){
			try{
			    encoderCore = new VideoEncoderCore(width, height, BIT_RATE, outputStream);
			} catch (IOException ioe) {
				Log.e(TAG, "startEncoder error: ", ioe);
				encoderCore = null;
			} catch (IllegalStateException ise) {
			    Log.e(TAG, "startEncoder error: ", ise);
			    encoderCore = null;
			} catch (NullPointerException npe) {
			    Log.e(TAG, "startEncoder error: ", npe);
			    encoderCore = null;
			} catch (IllegalArgumentException iae) {
			    Log.e(TAG, "startEncoder error: ", iae);
			    encoderCore = null;
			}
			if(encoderCore != null){
				break;
			}			
		}
		
		
		// If both attempts fail, a toast is shown and recording is not enabled, while
		// mVideoEncoder keeps its previous value.
		if(encoderCore == null){
			Log.e(TAG, "startEncoder error: ("+ width + "," + height + ")");
			Toast.makeText(PriraTiaAppliction.getInstance().getApplicationContext(),"startEncoder("+width+","+height +") error...",Toast.LENGTH_LONG).show();
			return;
		}
		mVideoEncoder = new TextureMovieEncoder(encoderCore);
		//通知 render 线程设置好 encodersurface 对象
		EGLDisplayer.GetInstance().SuspendRender();
		EGLDisplayer.GetInstance().EnableVideoRecord(encoderCore.getInputSurface(), new EGLDisplayer.IVideoEncoder(){

			@Override
			public boolean drainEncoder() {
				
				return mVideoEncoder.frameAvailableSoon();
			}
			
		});
		EGLDisplayer.GetInstance().ResumeRender();
	}
	
	/**
	 * Safe to call when nothing is recording: video output is still disabled between suspend and
	 * resume, and the encoder is only stopped if one exists.
	 */
	public void stopEncoder() {
		logd( "stopEncoder in");
		EGLDisplayer.GetInstance().SuspendRender();
		EGLDisplayer.GetInstance().DisableVideoRecord();
		if (mVideoEncoder != null){
			logd( "stopping recorder start, mVideoEncoder=" + mVideoEncoder);
			mVideoEncoder.stopRecording();
			logd( "stopping recorder end,   mVideoEncoder=" + mVideoEncoder);

			mVideoEncoder = null;
		}
		EGLDisplayer.GetInstance().ResumeRender();
		logd( "stopEncoder out");
	}
	
	private void onMessageRessultReceived(RPCMessage msg){

		if("request".equals(msg.getMessageType())){
			onRPCRequestReceived((RPCRequest)msg);
		}else if("response".equals(msg.getMessageType())){
			onRPCResponseReceived((RPCResponse)msg);
		}else if("notification".equals(msg.getMessageType())){
			onRPCNotificationReceived((RPCNotification)msg);
		}else{
			loge("unkown message received from sdl service");
		}
	}
	
	/**
	 * The service echoes each sent request with its correlation ID; storing it here is what lets
	 * the later response be matched.
	 */
	private void onRPCRequestReceived(RPCRequest request){
		logd("onRPCRequestReceived<<<<" + request.getFunctionName() +"(" + request.getCorrelationID() + ")");
		mRequestList.put(request.getCorrelationID(), request);
		mListener.onRequestSentToProxy(request);
	}
	
	/**
	 * For these two functions a failed response is still handled like a success, so the add/delete
	 * queue keeps moving and the choice set is still deleted after a failed interaction.
	 */
	private boolean ignoreResponseError(String functionName){
		if("AddCommand".equals(functionName) || "PerformInteraction".equals(functionName)){
			return true;
		}
		return false;
	}
	
	
	private void onRPCResponseReceived(RPCResponse response){
    	String functionName = response.getFunctionName();    	
		//find the corresponding request, and remove it from mRequestList
		RPCRequest request = mRequestList.get(response.getCorrelationID());
		if(request == null){
			loge("Received unknown response:" + response.getFunctionName() +"(" + response.getCorrelationID() + ")");
			return;
		}else{
			mRequestList.remove(response.getCorrelationID());
			logd("onRPCResponseReceived<<<" + request.getFunctionName() + "(" + response.getCorrelationID() + ")," + response.getResultCode());
		}
		Boolean success = response.getSuccess();
		
		if(success || ignoreResponseError(functionName)){
			//specail handle for added image
			if(functionName.equals("PutFile")){
				PutFile req = (PutFile) request;
	    		SdlImageResource resource = SdlImageResource.getImageResourceByName(req.getSdlFileName());
	    		mAddedImageList.add(resource);
	    		
	    		sendPendingRequest(resource);

			}else if(functionName.equals("DeleteFile")){
				DeleteFileResponse response1 = (DeleteFileResponse) response;
				if(success)
				{
					DeleteFile req = (DeleteFile) request;
					mAddedImageList.remove(SdlImageResource.getImageResourceByName(req.getSdlFileName()));
				}
			}else if(functionName.equals("AddCommand")){		
	    		AddCommand req = (AddCommand)request;
				mMenuManager.add(req.getCmdID());
				sendAddOrDelCmdFromQueue();
			}else if(functionName.equals("DeleteCommand")){
				if(success){
					DeleteCommand req = (DeleteCommand)request;
					mMenuManager.remove(req.getCmdID());
				}    			
				sendAddOrDelCmdFromQueue();
			}else if(functionName.equals("CreateInteractionChoiceSet")){
	        	CreateInteractionChoiceSet req = (CreateInteractionChoiceSet) request;
	        	if(req.getInteractionChoiceSetID() != null){
	        		// Sends the stored PerformInteraction only for the set it was built for; a
	        		// response for any other set deletes that set instead.
	        		if(req.getInteractionChoiceSetID().intValue() == currentInteraction.getInteractionChoiceSetIDList().get(0).intValue()){
		        		sendRPCRequestToService(currentInteraction);
		        	}else{
		        		sdlDeleteChoiceSet(req.getInteractionChoiceSetID());
		        	}	        		
	        	}else{
	        		Log.e(TAG, "error req.getInteractionChoiceSetID() == null");
	        	}
			}else if(functionName.equals("DeleteInteractionChoiceSet")){
	    	}else if(functionName.equals("PerformInteraction")){
	    		PerformInteractionResponse resp = (PerformInteractionResponse)response;
	        	PerformInteraction req = (PerformInteraction)request;
	        	if(currentInteraction != null 
	        			&& currentInteraction.getInteractionChoiceSetIDList() != null
	        			&& currentInteraction.getInteractionChoiceSetIDList().get(0) != null){
	        		// The choice set is deleted after each interaction response, successful or
	        		// not.
	        		sdlDeleteChoiceSet(currentInteraction.getInteractionChoiceSetIDList().get(0));
	        	}
	        	// A successful keyboard interaction reports choice ID 0 with the typed text; other
	        	// results report the chosen ID, and a response with neither is only logged.
	        	if(success && req.getInteractionLayout() == LayoutMode.KEYBOARD){
	        		mListener.onInteraction(0, resp.getManualTextEntry());
	        	}else if(resp.getChoiceID() != null){
		    	    mListener.onInteraction(resp.getChoiceID(), resp.getManualTextEntry());
	        	}else{
	        		try {
						Log.e(TAG, "onPerformInteractionResponse() failed, resp = " + resp.serializeJSON());
					} catch (JSONException e) {
						Log.e(TAG, "onPerformInteractionResponse() failed, resp.serializeJSON() Exception", e);
					}
	        	}
			}
		}else if(functionName.equals("PutFile")){
			PutFile req = (PutFile) request;
			SdlImageResource resource = SdlImageResource.getImageResourceByName(req.getSdlFileName());
			List<RPCRequest> requestList = mPendingRequestList.get(resource);
			if(requestList != null){
				// Iterates a copy because the sends made in these loops can change
				// mPendingRequestList while it runs.
				for(RPCRequest pending : new ArrayList<RPCRequest>(requestList)){
					if(!(pending instanceof ShowConstantTBT)){
						sendRPCRequestToService(pending);
					}
				}
				mPendingRequestList.clear(resource);
			}
		}
	}
	
	//send pending requests for this image resource
	private void sendPendingRequest(SdlImageResource resource){
		List<RPCRequest> requestList = mPendingRequestList.get(resource);
		if(requestList != null){
			for(RPCRequest request : new ArrayList<RPCRequest>(requestList)){
				// Guidance requests go back through sendPendingShowConstantTBT so that any other
				// missing image they use is uploaded before they are sent.
				if(request instanceof ShowConstantTBT){
					sendPendingShowConstantTBT((ShowConstantTBT)request);
				}else{
					sendRPCRequestToService(request);					
				}
			}
			mPendingRequestList.clear(resource);
		}
	}
	
	private void onRPCNotificationReceived(RPCNotification notification){
		logd("onRPCNotificationReceived<<<" + notification.getFunctionName());
		if(notification.getFunctionName().equals("OnHMIStatus")){
			OnHMIStatus event = (OnHMIStatus) notification;	
			// The stored level gates sdlShow and decides, together with isH264Connected, whether
			// the stream start (13) or end (14) is requested.
			mHMILevel = event.getHmiLevel();
			
			logd("onHMIStatus HMILevel = " + mHMILevel);
			if(!isH264Connected && event.getHmiLevel() == HMILevel.HMI_FULL){
				logd("REQUEST_START_H264");
				sendSdlMessage(Message.obtain(null, 13));				
			}else if(isH264Connected && event.getHmiLevel() != HMILevel.HMI_FULL){
				logd("REQUEST_END_H264");
				sendSdlMessage(Message.obtain(null, 14));				
			}
			mListener.onHMIStatus(event.getHmiLevel());
			// Leaving the full HMI cancels the guidance timer, so no stored update fires in the
			// background.
			if( mHMILevel != HMILevel.HMI_FULL ){
				if( mShowHandler != null && mShowHandler.hasMessages(SHOW_REQUEST)){
				    mShowHandler.removeMessages(SHOW_REQUEST);
				}
			}
		}else if(notification.getFunctionName().equals("OnButtonEvent")){
			OnButtonEvent event = (OnButtonEvent) notification;			
	    	// A missing custom button ID is reported to the listener as 0.
	    	mListener.onButtonEvent(event.getButtonEventMode(),
	    			event.getButtonName(),
	    			event.getCustomButtonID() != null?event.getCustomButtonID():0);

		}else if(notification.getFunctionName().equals("OnButtonPress")){
			OnButtonPress press = (OnButtonPress) notification;
			mListener.onButtonPress(press.getButtonPressMode(),
					press.getButtonName(),
					press.getCustomButtonName() != null?press.getCustomButtonName():0);
			
		}else if(notification.getFunctionName().equals("OnCommand")){
			OnCommand onCommand = (OnCommand) notification;
			mListener.onCommand(onCommand.getCmdID());
		} else if(notification.getFunctionName().equals("OnTouchEvent"))
		{
			OnTouchEvent event = (OnTouchEvent)notification;
			// Touch notifications with no event list are not forwarded.
			if(event.getEvent() != null)
			{
				mListener.onTouchEvent(event.getType(), event.getEvent());
			}
		}
	}
	
	
	private static void loge(String msg){
		Log.e(TAG, msg);
	}

	private static void logd(String msg){
		Log.d(TAG, msg);
	}
	
	private static void logw(String msg){
		Log.w(TAG, msg);
	}
	
	private static void logv(String msg){
		Log.v(TAG, msg);
	}
    
    private Handler mShowHandler = null;
    
	/**
	 * Callbacks this controller makes from its handler chain and from the service connection; the
	 * stream size comes in onConnected, and onInteraction reports choice 0 for keyboard text.
	 */
	public static interface SdlControllerListener{
		void onHMIStatus(HMILevel state);
		void onConnected(int width, int height);
		void onDisConnected();
		void onRequestSentToProxy(RPCRequest request);
		void onH264Started();
		void onH264Ended();
		void onButtonEvent(ButtonEventMode buttonEventMode
							, ButtonName buttonName
							, int moduleId);
		void onButtonPress(ButtonPressMode buttonPressMode
							, ButtonName buttonName
							, int moduleId);
		void onInteraction(int choiceID, String manualTextEntry);
		void onCommand(int commandId);
		void onTouchEvent( TouchType type, List<TouchEvent> events);
	}	
}
