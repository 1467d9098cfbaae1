/*
 * Holds one record: an int movieId and String fields for everything else, each behind a getter and
 * setter. Nothing is parsed, so values that look numeric or boolean stay text. MovieModelResult
 * wraps a list of these.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MovieModel implements Serializable {

	private int movieId;
	private String movieName;
	private String images;
	private String director;
	private String toStar;
	private String area;
	/**
	 * Text, not a number, so no unit or range is enforced, and sorting by it compares characters
	 * rather than amounts.
	 */
	private String timelong;
	private String playTime;
	/**
	 * A String, so comparing two records as text ranks "10" before "9"; a numeric comparison needs
	 * a parse first.
	 */
	private String score;
	/**
	 * Like isSelect below, a flag kept as free text; any string, null included, is accepted.
	 */
	private String isdd;
	private String descript;
	private String createTime;
	/**
	 * A String flag, while AdvertisesModel uses a boolean and AreaModel an int for selected, so
	 * code that handles several of these models cannot treat them alike.
	 */
	private String isSelect;

	public int getMovieId() {
		return movieId;
	}

	public void setMovieId(int movieId) {
		this.movieId = movieId;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getToStar() {
		return toStar;
	}

	public void setToStar(String toStar) {
		this.toStar = toStar;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTimelong() {
		return timelong;
	}

	public void setTimelong(String timelong) {
		this.timelong = timelong;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIsdd() {
		return isdd;
	}

	public void setIsdd(String isdd) {
		this.isdd = isdd;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

}
