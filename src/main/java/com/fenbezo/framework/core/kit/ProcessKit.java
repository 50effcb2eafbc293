/*
 * Tracks a long-running task's progress and renders it as a one-line text report. A factory sets
 * the task name, start time, total count and bar width, then each calc call records the current
 * time and count, derives the completion rate and an estimated finish time with its remaining-time
 * text, and stores them. show assembles name, bar, rate, counts, elapsed time, finish time and
 * remaining time into a tab-separated line. calc must run before show, because the current time,
 * rate, finish time and remaining-time text are set only there.
 */
package com.fenbezo.framework.core.kit;

import com.fenbezo.framework.core.F;

import java.util.Date;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 进度处理Kit
 * 
 * 功能列表
 * 
 * 1、创建Process c对象
 * 2、计算rate，title计算
 *
 * 
 */
public class ProcessKit {
    
    public String name;
    public java.util.Date startTime;
    
    int allCount; //总量
    /**
     * Width of the progress bar, 40 unless set through the four-argument factory.
     */
    int blockSize = 40; //每行显示多少块“■”
    
    Date nowTime;
    int nowCount = 0; //当前量
    double completeRate; //完成率
    Date completeTime; //预计完成时间
    String costDifTimeStr;//用时间差描述时间       
     
    public Date getStartTime() {
		return startTime;
	}


	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}


	public int getAllCount() {
		return allCount;
	}


	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}


	public int getBlockSize() {
		return blockSize;
	}


	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}


	public double getCompleteRate() {
		return completeRate;
	}


	public void setCompleteRate(double completeRate) {
		this.completeRate = completeRate;
	}


	public Date getCompleteTime() {
		return completeTime;
	}


	public void setCompleteTime(Date completeTime) {
		this.completeTime = completeTime;
	}


	public String getCostDifTimeStr() {
		return costDifTimeStr;
	}


	public void setCostDifTimeStr(String costDifTimeStr) {
		this.costDifTimeStr = costDifTimeStr;
	}


	public int getNowCount() {
		return nowCount;
	}


	public void setNowCount(int nowCount) {
		this.nowCount = nowCount;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public Date getNowTime() {
		return nowTime;
	}


	public void setNowTime(Date nowTime) {
		this.nowTime = nowTime;
	}



	/**
	 * Leaves blockSize at its default of 40.
	 */
	public static ProcessKit instance(String name, java.util.Date startTime,int allCount){
		ProcessKit kit = new ProcessKit();
		kit.setName(name);
		kit.setStartTime(startTime);
		kit.setAllCount(allCount);
		return kit;
	}

	public static ProcessKit instance(String name, java.util.Date startTime, int allCount, int blockSize){
		ProcessKit kit = new ProcessKit();
		kit.setName(name);
		kit.setStartTime(startTime);
		kit.setAllCount(allCount);
		kit.setBlockSize(blockSize);
		return kit;
	}
	
	/**
	 * The rate comes from nowCount against allCount, and the finish time and remaining-time text
	 * come together from one call that also uses startTime, so startTime must be set first. The
	 * fields are written only after both calls return.
	 */
	public void calc(Date nowTime,int nowCount){
		double completeRate = F.numberKit.calcProgressRate(nowCount, allCount);
		Pair<Date,String> cObj = F.dateKit.calcCompleteTime(startTime, nowTime, completeRate);
		String costDifTimeStr = cObj.getRight();

		this.setNowTime(nowTime);
		this.setNowCount(nowCount);
		this.setCompleteRate(completeRate);
		this.setCompleteTime(cObj.getLeft());
		this.setCostDifTimeStr(costDifTimeStr);
	}

	public String getCompleteRateStr(){
		return F.transKit.transRate(this.getCompleteRate());
	}

	public String getProgressStr(){
		// Reads completeRate as stored by the last calc, so before any calc the bar reflects a
		// rate of 0.
		return F.transKit.transProgress(completeRate, blockSize);
	}

	public String getCompleteTimeStr(){
		return DateKit.translate2Str(getCompleteTime(),DateKit.PATTERN_Min);
	}

	public String getPassTimeStr(){
		// Elapsed time runs from startTime to the nowTime recorded by the last calc.
		return DateKit.timediffV3(getStartTime(),getNowTime());
	}

	public String show(){
		// Eight placeholders filled in order: name, bar, rate, done, total, elapsed, finish time,
		// remaining.
		return F.strKit.f("任务：%s\t%s %s\t进度：%s/%s\t已运行：%s\t预计结束时间：%s\t还需：%s",
				getName(),
				getProgressStr(),
				getCompleteRateStr(),
				getNowCount(),
				getAllCount(),
				getPassTimeStr(),
				getCompleteTimeStr(),
				getCostDifTimeStr());
	}

	/**
	 * Appends the extra text after a tab.
	 */
	public String show(String desc){
		return show()+"\t"+desc;
	}

	/**
	 * Demo: 20 of 100 items done one minute after start, shown with a 40-block bar.
	 */
	public static void main(String[] args) throws Exception {
		Date startTime = F.dateKit.translate2Date("2016-10-10 15:00:00",DateKit.PATTERN_All);
		Date nowTime = F.dateKit.translate2Date("2016-10-10 15:01:00",DateKit.PATTERN_All);
		int nowCount = 20;
		int allCount = 100;
		int blockSize = 40;

		ProcessKit process = instance("",startTime,allCount,blockSize);
		process.calc(nowTime,nowCount);
		System.out.println(process.show());

	}

}
