/*
 * Base tab widget that keeps an ordered list of tab units, each pairing a TabButton with a content
 * widget under a string tag. Clicks on a tab button come back through onButtonClick, pass an
 * optional ButtonClickLimitator veto, and then showSelectTab presses the chosen button and shows
 * its content while releasing and hiding every other tab. Subclasses position buttons and contents
 * in layoutTabs, which runs on each layout pass.
 */
package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.widget.TabButton;

import java.util.ArrayList;
import java.util.List;

public abstract class TabView extends AbstractWidget implements BaseButton.ClickListener {

	protected List<TabUnit> _tabUnits;
	protected String _currentTab;
	protected FlatSceneNode _background;


	protected TabChangeListener _tabChangeListener = null;
	protected ButtonClickLimitator _buttonClickListener = null;

	public TabView(FlatSceneNode background) {
		super();
		_tabUnits = new ArrayList<TabView.TabUnit>(2);
		_background = background;
		addChild(_background);
	}
	
	
	/**
	 * Button and content must be set on the unit beforehand, since both are added as children and
	 * the button gets this view as its click listener.
	 */
	public void addTab(TabUnit tab){
		_tabUnits.add(tab);
		addChild(tab._button);
		addChild(tab._content);
		tab._button.setClickListener(this);
	}
	
	public void setTabChangeListener(TabChangeListener listener){
		_tabChangeListener = listener;
	}
	

	public void setButtonClickListener(ButtonClickLimitator listener){
		_buttonClickListener = listener;
	}
	
	public TabUnit getTabUnitByTag(String tag){
		for(int i=0; i<_tabUnits.size(); i++){
			TabUnit curUnit = _tabUnits.get(i);
			// Compares tags null-safely, so a null tag matches a unit created with a null tag.
			if(tag == null ? curUnit.getTag() == null : tag.equals(curUnit.getTag())){
				return curUnit;
			}
		}
		return null;
	}
	
	/**
	 * Non-static inner class, so units are created through a TabView instance; the setters return
	 * the unit for chaining.
	 */
	public class TabUnit{

		private TabButton _button;
		private AbstractWidget _content;
		private boolean _isSelect = false;
		private String _tag;

		public TabUnit(String tag){
			super();
			_tag = tag;
		}
		
		public TabUnit setButton(TabButton button){
			_button = button;
			return this;
		}
		
		public TabUnit setContent(AbstractWidget content){
			_content = content;
			return this;
		}
		
		public AbstractWidget getContent(){
			return _content;
		}

		
		private void select(){
			_button.switchState(WidgetState.PRESSED);// press looking
			_content.setVisible(true);
			_isSelect = true;
		}
		
		private void unselect(){
			_button.switchState(WidgetState.DEFAULT);
			_content.setVisible(false);
			_isSelect = false;
		}
		
		public TabButton getTabButton(){
			return _button;
		}
		
		public String getTag(){
			return _tag;
		}
		
		public boolean isSelect(){
			return _isSelect;
		}
	}
	
	public static interface TabChangeListener{
		
		void onTabChange(String newTab);
	}

	public static interface ButtonClickLimitator{
		
		boolean canClick(String tag);
	}

	@Override
	public void onButtonClick(AbstractWidget button) {
		
		for(int i=0; i<_tabUnits.size(); i++){
			if(button == _tabUnits.get(i)._button){
				String selectTab = _tabUnits.get(i).getTag();
				
				if(_buttonClickListener == null || _buttonClickListener.canClick(selectTab) == true){
					this.showSelectTab(selectTab);
				}
				break;
			}
		}
	}
	
	/**
	 * The tag must be non-null. Re-selecting the current tab does nothing, so the listener is not
	 * fired twice. An unknown tag unselects every tab but leaves _currentTab unchanged.
	 */
	public void showSelectTab(String tag){
	
		if(!tag.equals(_currentTab)){
			
			for(int i=0; i<_tabUnits.size(); i++){
				final TabUnit tabUnit = _tabUnits.get(i);
				if(tag.equals(tabUnit._tag)){
					_currentTab = tabUnit._tag;
					// The listener is told before select() runs, so the new content is not yet
					// visible during the callback.
					if(_tabChangeListener != null){
						_tabChangeListener.onTabChange(tag);
					}
					
					tabUnit.select();
				}else{
					tabUnit.unselect();
				}
			}
		}
	}

	
	public String getCurrentTab(){
		return _currentTab;
	}
	
	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		
		layoutTabs();
	}
	
	/**
	 * - xac dinh vi tri cua buton
	 * - xac dinh vi tri hien thi cua content 
	 * 
	 */
	protected abstract void layoutTabs();
	
}
