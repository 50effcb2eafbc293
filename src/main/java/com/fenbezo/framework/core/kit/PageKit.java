/*
 * Computes paging figures for a page number, a total row count and a page size, then slices lists
 * by them. All work happens in the int constructor: it clamps the page into 1..pageCount, derives
 * the 1-based first and last row numbers and the row count, and stores them through the setters.
 * calcPagelist then reads startNum and endNum to cut a caller's list, and toJson reports the same
 * figures. The list passed to calcPagelist must hold the same number of rows as the total the
 * object was built with.
 */
package com.fenbezo.framework.core.kit;

import com.alibaba.fastjson.JSON;
import com.fenbezo.framework.core.F;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分页kit
 * 
 */
public class PageKit<E> implements Serializable {
	/**
	 * Demo: asking for page 40 of 1000 rows at 10 per page gives startNum 391, endNum 400, curNum
	 * 10, and prints rows 391 to 400.
	 */
	public static void main(String[] args) {
		List list = new ArrayList();
		for (int i = 1; i <= 1000; i++) {
    		list.add(i);
    	}
		
		PageKit pk = new PageKit(40,list,10);
		
		System.out.println(pk.toJson());
		System.out.println(pk.calcPagelist(list));
		
	}
	
	private static final long serialVersionUID = 1L;

	private static int default_pagesize = 10;//默认为10条
	
	/**
	 * d_page_id requested page number
	 */
	private int d_page_id = 0;
	
	/**
	 * curPage current page num
	 */
	private int curPage = 1;

	/**
	 * rowsPerPage, number of rows to display. (Default is 10)
	 */
	private int rowsPerPage = default_pagesize;
	
	private int total = 0;	
	
	private int pageCount = 0;
	
	private int curNum = 0;
	
	private int startNum = 0;
	
	private int endNum = 0;
	
	 public PageKit(){
	    	this(1, 0, default_pagesize);
	 }
	 
	 
	 public PageKit(int nowpage, List<E> list){
	    	this(nowpage, list, default_pagesize);
	 }
	    
	 public PageKit(int nowpage, List<E> list, int rowPerPage){
	    	// A null list counts as zero rows.
	    	this(nowpage, list!=null?list.size():0, rowPerPage);
	 }

	 public PageKit(int nowpage, int total, int rowPerPage){
	    	d_page_id = nowpage;
	    	// A page size of 0 falls back to the default of 10, which also keeps the division
	    	// below from failing.
	    	int _pageSize = (rowPerPage==0)?default_pagesize:rowPerPage; //defult = default_pagesize
	    	// Ceiling division, e.g. 1000 rows at 10 per page gives 100 pages and 1001 rows gives
	    	// 101.
	    	int _pageCount = (total + _pageSize - 1) / _pageSize;
	    	int _pageId = (nowpage >= _pageCount)?_pageCount:nowpage;  //防止访问超过的最大页码
	    	_pageId =  (_pageId>0)?_pageId:1;  //防止非法参数，比如负数，小于1
	    	// With 0 rows, pageCount is 0 and the page becomes 1, so start is 0, end is capped to
	    	// 0 and curNum is 0.
	    	int _start = _pageCount>0?(_pageId - 1) * _pageSize + 1:0; //防止total为0的情况，因为这个返回应该为0
	    	int _end =_pageId * _pageSize;  
	    	_end = _end>total?total:_end;			
			// Example: 25 rows, page 3 of size 10 gives start 21, end capped from 30 to 25, and
			// curNum 5.
			int _num = _end>0?_end - _start + 1:0 ;
			setTotal(total);
			setRowsPerPage(_pageSize);
			setPageCount(_pageCount);
			setCurPage(_pageId);
			setStartNum(_start);
			setEndNum(_end);
			setCurNum(_num);
    }
    
	
	public int getCurPage() {
		return curPage;
	}

	/**
	 * Only negative values become 1, so 0 is stored as given.
	 */
	public void setCurPage(int curPage) {
		if (curPage <0 ){
			curPage=1;
		}
		this.curPage = curPage;
	}
	public int getCurNum() {
		return curNum;
	}
	public void setCurNum(int curNum) {
		this.curNum = curNum;
	}
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public int getStartNum() {
		return startNum;
	}
	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}
	public int getEndNum() {
		return endNum;
	}
	public void setEndNum(int endNum) {
		this.endNum = endNum;
	}
	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}
	
	/**
	 * Stores the page without the negative check that setCurPage and setNowPage apply.
	 */
	public void setPage(int page){
		this.curPage = page;
	}
	public void setRows(int rows){
		this.rowsPerPage = rows;
	}
	
	public void setNowPage(int nowPage){
		if (nowPage < 0){
			curPage = 1;
		} else {
			curPage = nowPage ;
		}
	}
	
	public int getNowPage(){
		return curPage;
	}
	/**
	 * Returns a subList view of the passed list, so changes through it reach the original.
	 * Example: page 40 of 1000 rows at 10 per page gives subList(390, 400).
	 */
	public List<E> calcPagelist(List<E> list){
		if ( list == null || list.isEmpty() || d_page_id>pageCount ) {
			return new ArrayList<>();
		}
		return list.subList(getStartNum()-1, getEndNum());
	}
	
	/**
	 * 获取一个所有数据的page
	 * @return
	 */
	public static PageKit genFull(){
		// Only rowsPerPage changes; total, pageCount and the row numbers keep the zero-row values
		// from the no-argument constructor.
		PageKit page = new PageKit();
		page.setRowsPerPage(99999999);
		return page;
	}
	
	public String toJson(){
		// rowsPerPage is not among the six reported fields.
		Map json = F.transKit.asMap("curPage",getCurPage(),
	            "curNum",getCurNum(),
	            "total",getTotal(),
	            "pageCount",getPageCount(),
	            "startNum",getStartNum(),
	            "endNum",getEndNum()
        );
		return JSON.toJSONString(json);
	}
}
