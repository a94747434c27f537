// Stand-in for the Teebik SDK's notice listener: it is given each notice code.
package com.teebik.platform.listener;

public interface NoticeListener {

	void noticeResult(int result);
}
