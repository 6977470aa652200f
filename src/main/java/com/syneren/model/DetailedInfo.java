/*
 * Describes one item of a list or cart as public fields with getters and setters that only read
 * and write them. Two constructors exist: an empty one that leaves Strings null, ints 0 and
 * isChecked false, and a ten-argument one that fills most fields. toString prints every field
 * using snake_case labels.
 */
package com.syneren.model;

public class DetailedInfo {
    /**
     * Set by neither constructor and has no accessor, so it stays 0 unless assigned directly.
     */
    public int id;
	public String nper_id;
    public String sumTimes;
    /**
     * Set by neither constructor and has no accessor; it appears only in toString and through
     * direct access.
     */
    public String cartId;
    public String minTimes;
	public String name;
    public String imageSrc;
    public String num;
    public String unitPrice;
    public String deposerType;
    public int remainNum;
	/**
	 * Defaults to false and has no accessor; read and write it through the field.
	 */
	public boolean isChecked;
	public int detailedComnum;

	public DetailedInfo() {

	}

	/**
	 * Argument order matters: eight Strings then two ints, so swapping two String arguments still
	 * compiles. period fills nper_id, pic_list fills imageSrc, price fills unitPrice, type fills
	 * deposerType, detailednum fills detailedComnum.
	 */
	public DetailedInfo(String period,String sum_times,String name,String pic_list,String num,String min_times,String price,String type,int detailednum,int remainNum){
		this.nper_id = period;
		this.sumTimes = sum_times;
        this.name = name;
        this.imageSrc = pic_list;
        this.num = num;
        this.minTimes=min_times;
        this.unitPrice = price;
        this.deposerType = type;
        this.detailedComnum=detailednum;
        this.remainNum = remainNum;
	}
	public String getNper_id() {
		return nper_id;
	}

	public void setNper_id(String nper_id) {
		this.nper_id = nper_id;
	}

	public String getSumTimes() {
		return sumTimes;
	}

	public void setSumTimes(String sumTimes) {
		this.sumTimes = sumTimes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public String getMinTimes() {
        return minTimes;
    }

    public void setMinTimes(String minTimes) {
        this.minTimes = minTimes;
    }

    public int getDetailedComnum() {
        return detailedComnum;
    }

    public void setDetailedComnum(int detailedComnum) {
        this.detailedComnum = detailedComnum;
    }

    public String getDeposerType() {
        return deposerType;
    }

    public void setDeposerType(String deposerType) {
        this.deposerType = deposerType;
    }
    @Override
    public String toString() {
        // Labels differ from field names, for example new DetailedInfo("12","100",…) prints
        // nper_id='12', sum_times='100', and cartId appears as cart_id='null' when unset.
        return "DetailedInfo{id=" + this.id + ", detailedComnum=" + this.detailedComnum + ", nper_id='" + this.nper_id + '\'' + ", sum_times='" + this.sumTimes + '\'' + ", name='" + this.name + '\'' + ", image_src='" + this.imageSrc + '\'' + ", num='" + this.num + '\'' + ", cart_id='" + this.cartId + '\'' + ", min_times='" + this.minTimes + '\'' + ", unit_price='" + this.unitPrice + '\'' + ", deposer_type='" + this.deposerType + '\'' + ", remain_num=" + this.remainNum + ", isChecked=" + this.isChecked + '}';
    }
}
