/*
 * Groups pending RPC requests by the image resource they wait on, keeping each request at most
 * once per image; callers can fetch a group, clear one image or all of them, or strip
 * ShowConstantTBT requests from every group.
 */
package com.priratia.naviapp.sdl;

import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.rpc.ShowConstantTBT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PendingRpcRequestList
{
	private HashMap<SdlImageResource, List<RPCRequest>> mList = new HashMap<SdlImageResource, List<RPCRequest>>();
	
	public PendingRpcRequestList()
	{
		
	}
	
	public void add(SdlImageResource image, RPCRequest request)
	{
		if(!mList.containsKey(image)) 
		{
			List<RPCRequest> requestList = new ArrayList<RPCRequest>();
			mList.put(image, requestList);
		}
				
		// Duplicates are detected with List.contains, which relies on RPCRequest.equals.
		if(!mList.get(image).contains(request)) 
		{
			mList.get(image).add(request);
		}
	}

	public List<RPCRequest> get(SdlImageResource image)
	{
		// Returns the stored list itself, or null for an image with no entry.
		return mList.get(image);
	}

	public void clear(SdlImageResource image)
	{
		mList.remove(image);
	}
	
	public void clearAll()
	{
		mList.clear();
	}
	
	public void removeShowConstantTBT()
	{
		Set<SdlImageResource> allKeys = mList.keySet();
		for(SdlImageResource key:allKeys)
		{
			List<RPCRequest> requestArray = mList.get(key);
			if(!requestArray.isEmpty())
			{
				// Walking backward keeps indices of unvisited elements stable during removal;
				// lists emptied here stay as keys, so bIsHaveImageResource still returns true for
				// them.
				for(int i=requestArray.size()-1;i>=0;i--)
				{
					RPCRequest request = requestArray.get(i);
					if(request instanceof ShowConstantTBT)
					{
						requestArray.remove(i);
					}
				}
			}
		}
	}
	public boolean bIsHaveImageResource(SdlImageResource image)
	{
		return mList.containsKey(image) ;
	}
}
