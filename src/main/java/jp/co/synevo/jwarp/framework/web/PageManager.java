/*
 * Tracks paging state across requests and cuts a full result list down to the current page.
 * Callers first choose a move, or change the page size, which forces a refresh. They then call
 * createViewList, which recounts the data, recomputes lastPage, applies the move to page and
 * returns the matching sublist. isPrev, isNext and the getters then describe that page for the
 * view.
 */
package jp.co.synevo.jwarp.framework.web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NumberUtils;

public final class PageManager implements Serializable {

	/**
	 * 初回ページ
	 */
	private static final int FIRST = 0;

	/**
	 * 前ページ
	 */
	private static final int PREVIOUS = 1;

	/**
	 * 次ページ
	 */
	private static final int NEXT = 2;

	/**
	 * 最終ページ
	 */
	private static final int LAST = 3;

	/**
	 * リフレッシュ
	 */
	private static final int REFRESH = 4;

	/**
	 * 移動モード<br>
	 * デフォルトは{@link #REFRESH}
	 */
	private int mode = REFRESH;

	/**
	 * 1ページ表示件数<br>
	 * デフォルトは10件
	 */
	private int viewCount = 10;

	/**
	 * 現在のページ
	 */
	private int page = 1;

	/**
	 * 最終ページ
	 */
	private int lastPage = 1;

	/**
	 * 全データ件数
	 */
	private int dataCount;

	/**
	 * 初回ページへ移動
	 */
	public void moveFirst() {
		this.mode = FIRST;
	}

	/**
	 * 前ページへ移動
	 */
	public void movePrev() {
		this.mode = PREVIOUS;
	}

	/**
	 * 次ページへ移動
	 */
	public void moveNext() {
		this.mode = NEXT;
	}

	/**
	 * 最終ページへ移動
	 */
	public void moveLast() {
		this.mode = LAST;
	}

	/**
	 * 移動なし
	 */
	public void moveRefresh() {
		this.mode = REFRESH;
	}

	/**
	 * ページ毎の表示件数を変更する
	 *
	 * @param viewCount
	 *                 ページ毎の表示件数
	 */
	public void setViewCount(final int viewCount) {
		if (viewCount > 0) {
			this.viewCount = viewCount;
		}
		// The mode is reset to refresh even when the count is rejected, so any pending move is
		// dropped. Zero or negative counts keep the old size.
		this.mode = REFRESH;
	}

	/**
	 * ページ毎の表示件数を変更する
	 *
	 * @param viewCount
	 *                 ページ毎の表示件数
	 */
	public void setViewCount(final String viewCount) {
		if (NumberUtils.isDigits(viewCount)) {
			// Only plain digit strings pass, so signs, spaces and decimals are ignored. "0" passes
			// here but is rejected by the int overload, and a digit string beyond int range makes
			// parseInt throw NumberFormatException.
			setViewCount(Integer.parseInt(viewCount));
		}
	}

	/**
	 * @return viewCount
	 */
	public int getViewCount() {
		return this.viewCount;
	}

	/**
	 * @return page
	 */
	public int getPage() {
		return this.page;
	}

	/**
	 * @return lastPage
	 */
	public int getLastPage() {
		return this.lastPage;
	}

	/**
	 * @return dataCount
	 */
	public int getDataCount() {
		return this.dataCount;
	}

	/**
	 * ページング用に整形する
	 *
	 * @param list
	 *            元リスト。nullを渡すとリストが初期化される
	 * @return listがnull以外:データ対象範囲のリスト<br>
	 *         listがnull:長さ0のリスト
	 */
	public List createViewList(final List list) {
		if (list == null) {
			this.page = 1;
			this.lastPage = 1;
			this.dataCount = 0;
			return new ArrayList(0);
		}
		// The mode is not cleared after use, so calling this again before another move applies the
		// same move again.
		this.dataCount = list.size();
		// 最終ページ番号設定
		setLastPage();
		// 表示ページ設定
		setPage();

		// 表示開始インデックス
		int startIndex = this.viewCount * (this.page - 1);
		// 表示終了インデックス
		int lastIndex = Math.min(startIndex + this.viewCount, this.dataCount);
		// Example: 25 items at 10 per page on page 3 gives startIndex 20 and lastIndex min(30, 25)
		// = 25. The result is a subList view of the given list.
		return list.subList(startIndex, lastIndex);
	}

	/**
	 * 最終ページ番号設定
	 */
	private void setLastPage() {
		if (this.dataCount < 1) {
			this.lastPage = 1;
		} else {
			// Integer division rounds down, so 25 items at 10 per page give 2, and the remainder
			// check lifts it to 3.
			this.lastPage = this.dataCount / this.viewCount;
			if (this.dataCount % this.viewCount != 0) {
				// 最終ページに溢れが出る時はページ数をプラスする
				this.lastPage++;
			}
		}
	}

	/**
	 * 前ページボタン表示属性
	 *
	 * @return 前ページが存在すれば、<code>true</code>
	 */
	public boolean isPrev() {
		return page > 1;
	}

	/**
	 * 前ページボタン表示属性 文字列表記版
	 *
	 * @return 前ページが存在すれば、<code>"true"</code>
	 */
	public String getPrevStr() {
		return new Boolean(page > 1).toString();
	}

	/**
	 * 次ページボタン表示属性
	 *
	 * @return 次ページページが存在すれば、<code>true</code>
	 */
	public boolean isNext() {
		return page < lastPage;
	}

	/**
	 * 次ページボタン表示属性 文字列表記版
	 *
	 * @return 次ページページが存在すれば、<code>"true"</code>
	 */
	public String getNextStr() {
		return new Boolean(page < lastPage).toString();
	}

	private void setPage() {

		if (this.dataCount == 0) {
			this.page = 1;
		}

		// 移動モードによる未変更・最終・次・前の設定
		switch (this.mode) {

		case FIRST:
			// 初回ページ
			this.page = 1;
			break;

		case PREVIOUS:
			// 前ページ
			if (this.page > this.lastPage) {
				// When the data has shrunk below the current page, the move lands on the new last
				// page rather than the one before it. For example, page 5 with lastPage 3 gives 3.
				this.page = this.lastPage;
			} else if (this.page > 1) {
				this.page--;
			} else {
				this.page = 1;
			}
			break;

		case NEXT:
			// 次ページ
			if (this.page < this.lastPage) {
				this.page++;
			} else {
				this.page = this.lastPage;
			}
			break;

		case LAST:
			// 最終ページ
			this.page = this.lastPage;
			break;

		default:
			// リフレッシュ　表示ページよりも表示対象データがない場合は最終ページに移動
			if (this.page > this.lastPage) {
				this.page = this.lastPage;
			}
			break;
		}
	}
}
