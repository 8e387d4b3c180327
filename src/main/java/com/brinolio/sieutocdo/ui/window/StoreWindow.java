/*
 * Store window of 448 by 604 with a dimmed background, a title, a close button and a horizontal
 * tab view. The constructor builds one tab under COIN_TAB whose content is a vertical scrolling
 * list. addItems then fills that list with one ChargeItem per StoreDatas.COIN_DATA entry. showTab
 * forwards a tag to the tab view, and the close button pops the window from its window manager.
 */
package com.brinolio.sieutocdo.ui.window;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.data.store.ChargeInfo;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.global.StoreDatas;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.HBoxLayout;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TabButton;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;
import com.brinolio.sieutocdo.racingengine.ui.widget.listview.ScrollBarView;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollBar;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollParam;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollView;
import com.brinolio.sieutocdo.ui.widget.HorizontalUpTabView;
import com.brinolio.sieutocdo.ui.widget.TabView;
import com.brinolio.sieutocdo.ui.widget.store.ChargeItem;

public class StoreWindow extends Window implements BaseButton.ClickListener
{

    /**
     * Tags for showTab; SelectMotoPanel passes STAMINA_TAB and GEM_TAB, and the constructor
     * registers its tab under COIN_TAB.
     */
    public static final String COIN_TAB = "CoinTab";
    public static final String STAMINA_TAB = "StaminaTab";
    public static final String GEM_TAB = "GemTab";
    private TabView _tabView;
    private Sprite bg;
    private Sprite title;
    private BitmapButton closeButton;

    public StoreWindow()
    {
        super("StoreWindow", 448, 604);
        setBackgroundAlpha(0.7f);

        bg = new Sprite("weeklychart_bg");
        title = new Sprite("title_store");
        closeButton = new BitmapButton("btn_close_normal", "btn_close_press");
        closeButton.setClickListener(this);

        FlatSceneNode tabBg = new FlatSceneNode();
        tabBg.setWidthHeight(448, 430);

        // Overrides click handling: it scans the tab units for the one whose button was clicked
        // and switches to it only if no listener is set or canClick accepts the tag. It plays the
        // click after switching and stops at the first match.
        _tabView = new HorizontalUpTabView(tabBg, 0, -17, 30, 0, 15)
        {
            @Override
            public void onButtonClick(AbstractWidget button)
            {
                for (int i = 0; i < _tabUnits.size(); i++)
                {
                    if (button == _tabUnits.get(i).getTabButton())
                    {
                        String tag = _tabUnits.get(i).getTag();
                        if (_buttonClickListener == null || _buttonClickListener.canClick(tag))
                        {
                            showSelectTab(tag);
                            GameActivity.playSound(Sounds.Click);
                        }
                        break;
                    }
                }
            }
        };

        // The tab must be added before addItems, which looks up its content by COIN_TAB.
        TabView.TabUnit coinUnit = genTabUnit(_tabView, COIN_TAB, "Mua xu");

        _tabView.addTab(coinUnit);

        _tabView.setWidthHeight(448, 480);
        addChild(bg);
        addChild(title);
        addChild(closeButton);
        addChild(_tabView);

        addItems();
    }

    /**
     * Passes key straight to the tab view's selection.
     */
    public void showTab(String key)
    {
        _tabView.showSelectTab(key);
    }

    private void addItems()
    {
        // The cast holds because genTabUnit sets each tab's content from genListView, which
        // returns a ScrollBarView.
        ScrollBarView coinView = (ScrollBarView) _tabView.getTabUnitByTag(COIN_TAB).getContent();

        for (int i = 0; i < StoreDatas.STAMINA_DATA.length; i++)
        {
        }

        for (int i = 0; i < StoreDatas.COIN_DATA.length; i++)
        {
            ChargeInfo info = StoreDatas.COIN_DATA[i];
            // Each COIN_DATA entry becomes one ChargeItem, appended to the list container in array
            // order.
            final ChargeItem item = new ChargeItem();
            item.setData(info);
            coinView.addBoxChild(item);
        }

        for (int i = 0; i < StoreDatas.GEM_DATA.length; i++)
        {
        }
    }

    @Override
    protected void layoutSelf()
    {
        super.layoutSelf();
        LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.CENTER);
        LayoutUtil.layout(title, AlignType.LEFT_TOP, this, AlignType.LEFT_TOP, 5, -17);
        LayoutUtil.layout(closeButton, AlignType.CENTER, this, AlignType.RIGHT_TOP, -13, -13);
        LayoutUtil.layout(_tabView, AlignType.CENTER, this, AlignType.CENTER, 0, -35);
    }

    /**
     * Plays the click for any button; only the close button acts, popping this window from its
     * window manager.
     */
    @Override
    public void onButtonClick(AbstractWidget button)
    {
        GameActivity.playSound(Sounds.Click);
        if (button == closeButton)
        {
            getWindowManager().popWindow();
        }
    }

    /**
     * Uses Java's inner-class creation syntax because TabUnit is an inner class of TabView;
     * setButton and setContent chain and return the unit.
     */
    private TabView.TabUnit genTabUnit(TabView view, String tabKey, String text)
    {
        TabView.TabUnit tabUnit = view.new TabUnit(tabKey).setButton(genTabButton(text)).setContent(genListView());
        return tabUnit;
    }

    /**
     * Tab button with normal and pressed textures and a centered label at font size 17.
     */
    private TabButton genTabButton(String text)
    {
        TabButton button = new TabButton("tab_normal", "tab_press");
        BitmapFont numFont = FontManager.getInstance().getFont("Fonts/enter_sansman.fnt");
        TextView view = new TextView(numFont);
        view.setFontSize(17);
        view.setText(text);
        button.addChild(view);
        LayoutUtil.layout(view, AlignType.CENTER, button, AlignType.CENTER);
        return button;
    }

    /**
     * Vertical list with drag-and-overshoot bounds, a scroll bar built from two empty nodes, and
     * an HBoxLayout container, sized 448 by 430 to match the tab background.
     */
    private ScrollBarView genListView()
    {
        ScrollParam param =
            new ScrollParam(ScrollView.FlickableDirection.Vertical, ScrollView.BoundsBehavior.DragAndOvershootBounds, 1200 * 2);
        ScrollBarView listView = new ScrollBarView(param, ScrollBarView.ScrollBarType.vertical, 1)
        {
            @Override
            public ScrollBar createScrollBar()
            {
                FlatSceneNode bg = new FlatSceneNode();
                FlatSceneNode fg = new FlatSceneNode();
                ScrollBar bar = new ScrollBar(bg, fg, 0, 0, 12);
                bar.setXMargine(0.5f);
                return bar;
            }
        };
        
        HBoxLayout box = new HBoxLayout(1, 0, 0, 20);
        listView.setContainer(box);
        listView.setWidthHeight(448, 430);
        return listView;
    }
}
