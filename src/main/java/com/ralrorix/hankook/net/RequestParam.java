package com.ralrorix.hankook.net;

import android.os.Bundle;

/**
 * Request parameters.
 */
public abstract class RequestParam {

	/**
	 * get parameters map.
	 * 
	 * @return Bundle
	 */
	public abstract Bundle getParams();

}
